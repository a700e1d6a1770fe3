/*
 * Presenter whose only state is a public index, starting at 0.
 */
package app.live.channel;

import base.BasePresenter;

public class IndexPresenter extends BasePresenter{
	
	public int index = 0;
}
