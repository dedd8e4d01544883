/*
 * Fragment showing a pull-to-refresh list of Animation2 entries. TaskRunner.fetchList requests
 * pages whose results reach PlayFragmentHandler, which calls addItems. addItems fills two parallel
 * lists, items with copied Animation2 objects and itemMaps with the adapter's row maps, then posts
 * PlayFragmentRefreshTask to notify the adapter and end the refresh indicators. loadMode decides
 * whether new rows go to the end (1) or the front (0).
 */
package com.lanvator.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvator.cartoon.adapter.PlayListAdapter;
import com.lanvator.cartoon.util.SegmentCodec;
import com.lanvator.cartoon.model.Animation2;
import com.lanvator.listener.VarargsCallback;
import com.lanvator.pulltoreflush.PullToRefreshView;
import com.lanvator.task.TaskRunner;
import com.lanvator.view.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动画播放列表Fragment
 */
public class PlayFragment extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    PullToRefreshView refreshView;

    private ListView listView;
    PlayListAdapter adapter;

    List<Animation2> items = new ArrayList<Animation2>();// 动画列表
    /**
     * Row maps keyed by the adapter's from-names; each map must sit at the same index as its
     * Animation2 in items.
     */
    List<HashMap<String, Object>> itemMaps = new ArrayList<HashMap<String, Object>>();
    private int pageSize = 10;
    private VarargsCallback callback;// 播放文件回调
    private TaskRunner pageLoader;// 分页加载
    private HashMap<String, Object> currentItem;// 当前列表项
    public int loadMode = 0;// 0:从顶部重新加载分页数据,1:从底部追加加载数据
    /**
     * Created when the field is initialised, so it exists before onCreateView builds the
     * TaskRunner that reports to it.
     */
    public Handler handler = new PlayFragmentHandler(this);
    private Context context;

    private static PlayFragment instance;

    private void initAdapter() {
        context = this.getActivity();
        // The from-keys and to-ids arrays pair up by position, so a new column must be added to
        // both at the same index.
        adapter = new PlayListAdapter(context, itemMaps,
                R.layout.play_list_item, new String[] { "play_item_img_preview",
                        "play_item_img_play_icon", "play_item_txt_title", "play_item_txt_time",
                        "play_item_lin_five", "play_item_give_image","play_item_txt_giveFiveNum",
                        "play_item_lin_share", "play_item_lin_modify", "btn_download" }, new int[] {
                        R.id.play_item_img_preview, R.id.play_item_img_play_icon,
                        R.id.play_item_txt_title, R.id.play_item_txt_time,
                        R.id.play_item_lin_five, R.id.play_item_give_image,R.id.play_item_txt_giveFiveNum,
                        R.id.play_item_lin_share, R.id.play_item_lin_modify, R.id.btn_download },
                items);
        // setCallback must be called before onCreateView, because the adapter only receives the
        // value held at this moment.
        adapter.setPlayListener(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 初始化适配器
        initAdapter();

        // 分页加载
        if (pageLoader == null) {
            pageLoader = new TaskRunner(handler);
        }
        pageLoader.fetchList(0, pageSize, loadMode);

        View v = inflater.inflate(R.layout.fragment_play, null);
        // 下拉刷新，上滑分页加载
        refreshView = (PullToRefreshView) v.findViewById(R.id.pulltorefreshview1);
        listView = (ListView) v.findViewById(R.id.listview1);
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        // 加载列表数据
        this.reloadData();

        return v;
    }

    public void setCallback(VarargsCallback callback) {
        this.callback = callback;
    }

    /**
     * Resets loadMode to 0 so that addItems inserts the returned rows at the front.
     */
    public void reloadData() {
        // 分页加载
        if (pageLoader == null) {
            pageLoader = new TaskRunner(handler);
        }
        loadMode = 0;
        pageLoader.fetchList(0, pageSize, loadMode);
    }

    static public Fragment getInstance() {
        if (instance == null)
            instance = new PlayFragment();
        return new PlayFragment();
    }

    void addItems(List<Animation2> animationList) {
        // 添加数据到原始列表
        for (int i = 0; i < animationList.size(); i++) {
            Animation2 ani = animationList.get(i);
            // Stores a new Animation2 built from the fetched object's fields rather than the
            // fetched object itself.
            Animation2 ani2 = new Animation2(ani.getId(), ani.getDescription(), ani.getActionSrcs(),
                    ani.getAnimationType(), ani.getTime(), ani.getName(), ani.getKeyImage(),
                    ani.getLocalSrc(), ani.getAnimationSrc(), ani.getAudioLanUrl(), ani.getThumbnails());
            if(loadMode == 1) // 追加
                items.add(ani2);
            else              // 新增
                items.add(0, ani2);
        }

        // 添加数据到HashMap列表
        for (int i = 0; i < animationList.size(); i++) {
            currentItem = new HashMap<String, Object>();
            Animation2 ani = animationList.get(i);
            currentItem.put("play_item_img_preview", ani.getKeyImage());
            currentItem.put("play_item_img_play_icon", null);
            currentItem.put("play_item_txt_title", ani.getName());
            currentItem.put("play_item_txt_time",
                    SegmentCodec.formatDuration(ani.getTime()));
            currentItem.put("play_item_lin_five", null);
            currentItem.put("play_item_give_image", null);
            currentItem.put("play_item_txt_giveFiveNum", ani.getGiveFiveNum());
            currentItem.put("play_item_lin_share", null);
            currentItem.put("play_item_lin_modify", null);
            if(loadMode == 1) // 追加
                itemMaps.add(currentItem);
            else              // 新增
                itemMaps.add(0, currentItem);
        }

        // 通知更新ListView
        notifyAdapter();
    }

    private void notifyAdapter() {
        // Posting runs the notify on the handler's looper after the current message has finished.
        handler.post(new PlayFragmentRefreshTask(this));
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadMode = 0;// 新增

        // lastId stays 0 on an empty list, the same value reloadData uses for a first page.
        int lastId = 0;
        if(items.size() > 0) {
            // The first row's id, because mode 0 inserts the result above it.
            lastId = items.get(0).getId(); // 获取第一个项目的动画ID
        }

        if(pageLoader != null) {
            pageLoader.fetchList(lastId, pageSize, loadMode);
        }

        // The spinner ends at once, and PlayFragmentRefreshTask calls the same methods again when
        // rows arrive.
        refreshView.onHeaderRefreshComplete(); // 下拉刷新
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadMode = 1;// 加载更多

        int lastId = 0;// 上一个页中的最后一个项目的动画ID
        if(items.size() > 0) {
            // The last row's id, because mode 1 appends the result after it.
            lastId = items.get(items.size() - 1).getId();
        }

        if(pageLoader != null) {
            pageLoader.fetchList(lastId, pageSize, loadMode);
        }
        refreshView.onFooterRefreshComplete(); // 上拉加载更多
    }
}
