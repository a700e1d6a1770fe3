/*
 * Contract a channel screen implements: show a given live channel, and refresh.
 */
package app.live.channel;

import com.garbero.live.bean.LiveChannel;

import base.BaseView;

public interface ChannelView extends BaseView{
	
	void showChannel(LiveChannel channel);
	
	void refresh();
}
