package com.fenlalio.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.localdata.CacheChannels;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheTuijianChannel;
import com.fenlalio.news.model.ModelChannel;
import com.fenlalio.news.threadtask.GetChannelsThread;
import com.fenlalio.news.threadtask.SubscribeChannelThread;
import com.fenlalio.news.util.UtilChannel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel manager opened from the "+" of the news tabs. The upper grid holds the user's channels
 * (the first three, 推荐 鲜知 报告, are fixed), the lower one the others. A tap moves a channel
 * across; the user's list is saved at once, and on leaving the tabs are told to rebuild.
 */
public class ChannelListActivity extends BaseActivity {

	/** 推荐, 鲜知 and 报告 lead every list and cannot be removed. */
	private static final int FIXED_COUNT = 3;

	private ImageView top_left_btn;
	private TextView top_text;
	private GridView gv_mychannel, gv_otherchannel;

	private List<ModelChannel> myChannels;
	private List<ModelChannel> otherChannels;
	private ChannelAdapter myAdapter, otherAdapter;

	private boolean isChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_list);

		// Refreshes the cached list of all channels; the open screen shows it once it is saved.
		new GetChannelsThread() {
			@Override
			public void json(String str, Activity context) {
				super.json(str, context);
				otherChannels.clear();
				otherChannels.addAll(UtilChannel.getChannelOutOfMyChannel(context));
				otherAdapter.notifyDataSetChanged();
			}
		}.GetChannels(this, getEtag());

		myChannels = UtilChannel.getChannel(this);
		otherChannels = UtilChannel.getChannelOutOfMyChannel(this);
		initview();
	}

	/**
	 * The etag of the cached channel answer, or "" when there is none.
	 */
	private String getEtag() {
		try {
			JSONObject jo = new JSONObject(CacheChannels.getData(this));
			if (jo.has("etag")) {
				return jo.getString("etag");
			}
		} catch (JSONException e) {
		}
		return "";
	}

	private void initview() {
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_text = (TextView) findViewById(R.id.top_text);
		gv_mychannel = (GridView) findViewById(R.id.gv_mychannel);
		gv_otherchannel = (GridView) findViewById(R.id.gv_otherchannel);

		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_text.setText(R.string.screens_channel_title);
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		myAdapter = new ChannelAdapter(myChannels);
		otherAdapter = new ChannelAdapter(otherChannels);
		gv_mychannel.setAdapter(myAdapter);
		gv_otherchannel.setAdapter(otherAdapter);

		gv_mychannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < FIXED_COUNT) {
					return;
				}
				ModelChannel channel = myChannels.remove(position);
				otherChannels.add(0, channel);
				saveChannels();
				subscribe(channel, "0");
			}
		});

		gv_otherchannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ModelChannel channel = otherChannels.remove(position);
				myChannels.add(channel);
				saveChannels();
				subscribe(channel, "1");
			}
		});
	}

	/**
	 * Stores the user's channels without the fixed three, as the news tabs read them back.
	 */
	private void saveChannels() {
		CacheTuijianChannel.savechannelList(this, myChannels.subList(FIXED_COUNT, myChannels.size()));
		isChanged = true;
		myAdapter.notifyDataSetChanged();
		otherAdapter.notifyDataSetChanged();
	}

	/**
	 * A signed-in user's change is sent to the server too. type: 0 remove, 1 add.
	 */
	private void subscribe(ModelChannel channel, String type) {
		if (CNApplication.userModel != null) {
			new SubscribeChannelThread().SubscribeChannel(CNApplication.getUserID(), channel.getId(),
					type, CacheSessionId.getData(this));
		}
	}

	@Override
	public void finish() {
		if (isChanged) {
			EventBus.getDefault().post("Fragment_news_channelUpdate");
		}
		super.finish();
	}

	private class ChannelAdapter extends BaseAdapter {

		private List<ModelChannel> list;
		private LayoutInflater inflater;

		ChannelAdapter(List<ModelChannel> list) {
			this.list = list;
			inflater = LayoutInflater.from(ChannelListActivity.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_channel_list, parent, false);
			}
			TextView txt_channel = (TextView) convertView.findViewById(R.id.txt_channel);
			txt_channel.setText(list.get(position).getChannel());
			return convertView;
		}
	}
}
