/*
 * Handles clicks on a panel's primary and reload buttons, but only while the panel has a listener.
 * Each action runs while holding the session's lock.
 */
package unnamed;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
	public final BrowserPanel host;

	public ReloadClickListener(BrowserPanel host) {
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		PanelCallback listener = this.host.listener;
		if (listener != null) {
			// The view is disabled before any action, and a ViewTask for it is queued 256 ms later
			// on the panel's shared handler.
			view.setEnabled(false);
			BrowserPanel.handler.postDelayed(new ViewTask(7, view), 256L);
			BrowserPanel host = this.host;
			if (view == host.primaryButton) {
				PanelSession session = (PanelSession) listener;
				synchronized (session) {
					session.onPrimaryAction();
				}
			} else if (view == host.reloadButton) {
				PanelSession session = (PanelSession) listener;
				synchronized (session) {
					host.getWebView().reload();
					host.getRefreshButton().setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
