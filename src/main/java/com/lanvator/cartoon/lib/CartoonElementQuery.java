/*
 * Reads cartoon element rows from the local SQLite database into lists and decodes stored image
 * blobs into Bitmaps. Each method writes its SQL into the shared static lastQuery, runs it with
 * DatabaseHelper.getDatabase().rawQuery, copies what it needs from each row, closes the cursor and
 * returns the result. The element loaders return RoleItem lists ordered by SortId.
 * loadCompositeBitmaps gathers one image per part for a saved Role. loadRoles and loadRoleImage
 * read tb_role, and all image blobs go through decodeImage.
 */
package com.lanvator.cartoon.lib;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.lanvator.cartoon.util.BitmapComposer;
import com.lanvator.cartoon.model.Role;
import com.lanvator.cartoon.model.RoleItem;
import com.lanvator.cartoon.model.RoleItem2;

import java.util.ArrayList;
import java.util.List;

public class CartoonElementQuery extends BaseDao {
    /**
     * Holds the SQL text of the most recent query run by any method here; every call overwrites it
     * before executing, and being static it is shared by all callers.
     */
    static String lastQuery;

    /**
     * 加载发型
     *
     * @param sex 性别,男或女
     * @return 角色列表
     */
    public static List<RoleItem> loadHairs(int sex) {
        // Only hair rows whose Sex equals the argument come back, lowest SortId first; the int is
        // concatenated straight into the SQL text.
        lastQuery = "select * from tb_chair where Sex=" + sex + "  order by SortId asc";
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(lastQuery, null);
        List<RoleItem> roleItems = new ArrayList<RoleItem>();
        while (cursor.moveToNext()) {
            // select * returns columns in table order, so indices 5, 2 and 8 follow the tb_chair
            // layout; adding or reordering columns in that table changes what is read here.
            roleItems.add(new RoleItem(cursor.getInt(5), cursor.getString(2), "", cursor.getInt(8)));
        }
        // The cursor is closed once every row has been copied into the list; a table with no
        // matching rows still returns an empty list, not null.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return roleItems;
    }

    /**
     * 加载脸型
     *
     * @return 角色列表
     */
    public static List<RoleItem> loadFaces() {
        lastQuery = "select * from tb_cface order by SortId asc";
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(lastQuery, null);
        List<RoleItem> roleItems = new ArrayList<RoleItem>();
        while (cursor.moveToNext()) {
            // tb_cface is read at columns 4, 2 and 6, a different layout from tb_chair, so each
            // table's indices must be checked on their own.
            roleItems.add(new RoleItem(cursor.getInt(4), cursor.getString(2), "", cursor.getInt(6)));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return roleItems;
    }

    /**
     * 加载眉型
     *
     * @return 角色列表
     */
    public static List<RoleItem> loadBrows() {
        lastQuery = "select * from tb_cbrows order by SortId asc";
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(lastQuery, null);
        List<RoleItem> roleItems = new ArrayList<RoleItem>();
        while (cursor.moveToNext()) {
            // Brows, eyes, mouths, noses and glasses all read columns 3 and 5 and pass empty
            // strings for both text arguments, and none of them filter by Sex.
            roleItems.add(new RoleItem(cursor.getInt(3), "", "", cursor.getInt(5)));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return roleItems;
    }

    /**
     * 眼型
     *
     * @return 角色列表
     */
    public static List<RoleItem> loadEyes() {
        lastQuery = "select * from tb_ceye order by SortId asc";
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(lastQuery, null);
        List<RoleItem> roleItems = new ArrayList<RoleItem>();
        while (cursor.moveToNext()) {
            roleItems.add(new RoleItem(cursor.getInt(3), "", "", cursor.getInt(5)));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return roleItems;
    }

    /**
     * 特征
     *
     * @param sex 性别,男或女
     * @return 角色列表
     */
    public static List<RoleItem> loadFeatures(int sex) {
        lastQuery = "select * from tb_cfeture where Sex=" + sex + " order by SortId asc";
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(lastQuery, null);
        List<RoleItem> roleItems = new ArrayList<RoleItem>();
        while (cursor.moveToNext()) {
            // tb_cfeture uses columns 4 and 6 and is filtered by sex like hairs and bodies.
            roleItems.add(new RoleItem(cursor.getInt(4), "", "", cursor.getInt(6)));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return roleItems;
    }

    /**
     * 嘴型
     *
     * @return 角色列表
     */
    public static List<RoleItem> loadMouths() {
        lastQuery = "select * from tb_cmouth order by SortId asc";
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(lastQuery, null);
        List<RoleItem> roleItems = new ArrayList<RoleItem>();
        while (cursor.moveToNext()) {
            roleItems.add(new RoleItem(cursor.getInt(3), "", "", cursor.getInt(5)));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return roleItems;
    }

    /**
     * 鼻型
     *
     * @return 角色列表
     */
    public static List<RoleItem> loadNoses() {
        lastQuery = "select * from tb_cnose order by SortId asc";
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(lastQuery, null);
        List<RoleItem> roleItems = new ArrayList<RoleItem>();
        while (cursor.moveToNext()) {
            roleItems.add(new RoleItem(cursor.getInt(3), "", "", cursor.getInt(5)));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return roleItems;
    }

    /**
     * 眼镜
     *
     * @return 角色列表
     */
    public static List<RoleItem> loadGlasses() {
        lastQuery = "select * from tb_cglass order by SortId asc";
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(lastQuery, null);
        List<RoleItem> roleItems = new ArrayList<RoleItem>();
        while (cursor.moveToNext()) {
            roleItems.add(new RoleItem(cursor.getInt(3), "", "", cursor.getInt(5)));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return roleItems;
    }

    /**
     * 体型
     *
     * @return 角色列表
     */
    public static List<RoleItem> loadBodies(int sex) {
        lastQuery = "select * from tb_cbody where Sex=" + sex + " order by SortId asc";
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(lastQuery, null);
        List<RoleItem> roleItems = new ArrayList<RoleItem>();
        while (cursor.moveToNext()) {
            // Bodies are the only items here that fill the third RoleItem argument, taken from
            // column 7.
            roleItems.add(new RoleItem(cursor.getInt(5), cursor.getString(2), cursor.getString(7), cursor.getInt(8)));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return roleItems;
    }

    /**
     * 根据已有的人物的参数，加载合成该人物的图片资源
     *
     * @param role 角色信息
     * @return 角色合成Bitmap列表
     */
    public static List<Bitmap>  loadCompositeBitmaps(Role role, int[] marginLeft, int[] marginTop) {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // Cross-joins one subquery per part, giving ten result columns: body 0, face 1, brow 2,
        // eye 3, feature 4, glasses 5, hair Image 6, hair Image1 7, mouth 8, nose 9. Body and
        // feature must also match role.getSex(). If any subquery finds no row, the join has no
        // rows and an empty list is returned; if one finds several, the join yields one row per
        // combination.
        lastQuery = "select * from (select Image from tb_cbody where Id=" + role.getBId() + " and Sex=" + role.getSex()
                + ") ,(select  Image from tb_cface where Id=" + role.getFaceId() + "),(select  Image from tb_cbrows where Id=" + role.getBrowId()
                + "),(select  Image from tb_ceye where Id=" + role.getEyeId()
                + "),(select  Image from tb_cfeture where Id=" + role.getFeatureId() + " and Sex=" + role.getSex()
                + " ),(select  Image from tb_cglass where Id=" + role.getGlassesId()
                + "),(select Image,Image1 from tb_chair where Id=" + role.getHairId()
                + "),(select  Image from tb_cmouth where Id=" + role.getMouthId() + "),(select  Image from tb_cnose where Id=" + role.getNoseId() + ")";
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(lastQuery, null);
        Bitmap bitmap = null;
        // Each joined row adds ten bitmaps in this fixed order, so callers index the list by
        // position; with one match per part the list holds ten entries, hair Image1 first and
        // glasses last.
        while (cursor.moveToNext()) {
            // decodeImage turns a null blob into null, which is still added, so the positions of
            // later entries never shift.
            bitmap = decodeImage(cursor.getBlob(7)); // hair (Image1)
            bitmaps.add(bitmap);
            bitmap = decodeImage(cursor.getBlob(0)); // body
            bitmaps.add(bitmap);
            bitmap = decodeImage(cursor.getBlob(1)); // face
            bitmaps.add(bitmap);
            bitmap = decodeImage(cursor.getBlob(8)); // mouth
            bitmaps.add(bitmap);
            bitmap = decodeImage(cursor.getBlob(9)); // nose
            bitmaps.add(bitmap);
            bitmap = decodeImage(cursor.getBlob(4)); // feature
            bitmaps.add(bitmap);
            bitmap = decodeImage(cursor.getBlob(3)); // eye
            bitmaps.add(bitmap);
            bitmap = decodeImage(cursor.getBlob(2)); // brow
            bitmaps.add(bitmap);
            bitmap = decodeImage(cursor.getBlob(6)); // hair (Image)
            bitmaps.add(bitmap);
            bitmap = decodeImage(cursor.getBlob(5)); // glasses
            bitmaps.add(bitmap);
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return bitmaps;
    }

    /**
     * 根据图片資料加载出bitmap
     *
     * @param blob 图片资源byte[]
     * @return 加载出的图片Bitmap
     */
    private static Bitmap decodeImage(byte[] blob) {
        // A null blob skips BitmapComposer.decodeBytes and yields null.
        return blob == null ? null : BitmapComposer.decodeBytes(blob);
    }

    /**
     * 根据当前用户的email,加载出用户创建的人物本地信息
     *
     * @param email 当前登录用户的email
     */
    public static List<RoleItem2> loadRoles(int sex, int logined, String email) {
        List<RoleItem2> results = new ArrayList<RoleItem2>();
        // Returns the rows whose Email matches plus the row with Id '1', highest Id first. The
        // email is bound as a parameter, and String.valueOf turns a null email into the text
        // "null".
        lastQuery = "select Name,Id,Image from tb_role where Email=? or Id='1' order by Id desc";
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(lastQuery, new String[]{String.valueOf(email)});
        while (cursor.moveToNext()) {
            // Indices follow the select list: Name 0, Id 1, Image 2; each image is decoded here,
            // so every returned item already holds its Bitmap.
            results.add(new RoleItem2(cursor.getInt(1), decodeImage(cursor.getBlob(2)), cursor.getString(0)));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return results;
    }

    /**
     * 根据角色Id,获取用户创建的人物图片
     *
     * @param id 角色id,如果id为0,表明获取第一张图片
     * @return 返回加载出的图片Bitmap
     */
    public static Bitmap loadRoleImage(int id) {
        Bitmap bitmap = null;
        // With id 0 the query has no WHERE and no ORDER BY, so the row used is whichever tb_role
        // row SQLite returns first.
        lastQuery = "select Image from tb_role";
        if (id != 0) {
            lastQuery = "select Image from tb_role where Id=" + id;
        }
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(lastQuery, null);
        // Only the first row is read; an id with no row or an empty table leaves bitmap null.
        if (cursor.moveToNext()) {
            bitmap = decodeImage(cursor.getBlob(0));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return bitmap;
    }
}
