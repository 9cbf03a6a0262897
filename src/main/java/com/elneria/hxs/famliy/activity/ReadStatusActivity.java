package com.elneria.hxs.famliy.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.libs.adapter.ReadStatusAdapter;
import com.app.libs.comm.BaseActivity;
import com.elneria.hxs.famliy.R;

public class ReadStatusActivity extends BaseActivity {
	private ListView mListView;
	private ReadStatusAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_status);
		// Inflates activity_read_status, sets the title and keeps its list view in mListView.
		setTitle("阅读状态");
		mListView = (ListView) findViewById(R.id.list_read_status);
	}

}
