/*
 * Builds the menu items by pairing the five icons with the titles of R.array.menu_titles by index.
 */
package app.live.channel;

import com.garbero.live.R;

import java.util.ArrayList;
import java.util.List;

import base.BasePresenter;
import util.AppContext;

public class MenuPresenter extends BasePresenter {
	
	/**
	 * Icon i goes with title i, so the string array needs at least five entries or construction
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private int[] menuIcons = new int[]{
			R.mipmap.ic_menu_search,
			R.mipmap.ic_menu_lock,
			R.mipmap.ic_info,
			R.mipmap.ic_download,
			R.mipmap.ic_menu_help
	};
	public List<MenuItem> menuItems = new ArrayList<>();

	public MenuPresenter() {
		String[] titles = AppContext.getInstance().getContext().getResources().getStringArray(R.array.menu_titles);
		for (int i = 0; i < menuIcons.length; i++) {
			menuItems.add(new MenuItem(titles[i], menuIcons[i]));
		}
	}

    public static class MenuItem {
		private String title;
		private int iconRes;

		public MenuItem(String title, int iconRes) {
			this.title = title;
			this.iconRes = iconRes;
		}

		public int getIconRes() {
			return iconRes;
		}

		public String getTitle() {
			return title;
		}
	}
}
