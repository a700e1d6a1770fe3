package app.live.channel;

import com.garbero.live.R;

import java.util.List;

import base.BasePresenter;

public class MenuPresenter extends BasePresenter {
	
	private int[] menuIcons = new int[]{
			R.mipmap.ic_menu_search,
			R.mipmap.ic_menu_lock,
			R.mipmap.ic_info,
			R.mipmap.ic_download,
			R.mipmap.ic_menu_help
	};
	public List<MenuItem> menuItems;

    public static class MenuItem {
		private String title;
		private int iconRes;

		public int getIconRes() {
			return iconRes;
		}

		public String getTitle() {
			return title;
		}
	}
}
