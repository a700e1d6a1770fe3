package app.live.channel;

import base.BasePresenter;

/**
 * The category lock page: a password form, then the category list (showList, property 20).
 */
public class LoginPresenter extends BasePresenter {

	public boolean showList = false;
}
