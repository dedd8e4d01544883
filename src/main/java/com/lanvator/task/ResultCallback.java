package com.lanvator.task;

import com.lanvator.listener.VarargsCallback;
import com.lanvator.cartoon.model.ApiResponse;

class ResultCallback implements VarargsCallback {
	final CartoonFetcher.FetchTask fetchTask;
	ResultCallback(CartoonFetcher.FetchTask fetchTask) {
		this.fetchTask = fetchTask;
	}
	@Override
	public void dispatch(Object... params) {
		// Code 200 reruns the fetch task; any other code dispatches no data (a failure), only if a callback is
		// set.
		switch(((ApiResponse)params[0]).getCode()){
		case 200:
			fetchTask.run();
			break;
		default:
			if(null!=fetchTask.callback)fetchTask.callback.dispatch();
		}
	}
}
