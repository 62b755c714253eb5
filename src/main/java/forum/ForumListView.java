/*
 * Holds the forum's parsed items, groups them by parent id, pages a window over the question items
 * and renders one page of cards into a LinearLayout. Loads, searches, edits, subscriptions and
 * image fetches become ForumRequest objects queued on MathApp.syncWorker with this view as
 * listener. The callbacks onStateChanged, refreshItem, onImageLoaded and showToast post to
 * MathApp.mainHandler before touching views. reloadData fills the group maps and visibleTopics
 * from topics, changePage moves the pageStart/pageEnd window over visibleTopics, and renderItems
 * builds a QuestionViewBuilder for each index in that window. Many fields are static, so every
 * instance shares them.
 */
package forum;

import android.app.Activity;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvalio.activities.MainActivity;
import com.evvalio.app.MathApp;
import com.evvalio.guilib.MathView;
import com.evvalio.guilib.RoundedImageView;
import com.evvalio.mathchat.R;

import sync.ForumRequest;

import app.editor.LineEntry;
import app.editor.LoadMode;
import app.editor.Request;
import app.editor.TextLine;

import app.dialogs.ImageCache;
import app.dialogs.ImageClickListener;
import app.dialogs.QuestionViewBuilder;

import app.equation.BaseEquationActivity;

import server.ResponseCode;
import server.ServerResponse;

import app.io.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ForumListView {
	public static int loadCount = 0;
	public boolean showHeader = false;
	public boolean showFooter = false;
	public boolean hasMore = false;
	public boolean isLoading = false;
	public boolean isEditable = false;
	public static boolean pendingSync = false;
	public boolean searchPending = false;
	public static int lastFocusedId = -1;
	public int focusIndex = 0;
	public int pendingCount = 0;
	int pageStart; // starting item on the page
	int pageEnd; // ending item on the page
	public boolean needsRefresh = false;
	public static boolean pendingLoad = false;
	public static boolean defaultExpanded = false;
	public static boolean hasError = false;
	public static String errorMessage;
	/**
	 * Maps an item rank to a Boolean; a rank with no entry falls back to defaultExpanded in
	 * isExpanded.
	 */
	public HashMap expandedById = new HashMap();
	public boolean filterActive = false;
	public String filterText = MathApp.encodedStrings[847];
	public boolean filterFlag = false;
	public static boolean showOnlyMarked = false;
	public LinearLayout container;
	public List topics = new ArrayList(); // all parsed items
	public Map topicsById = new HashMap(); // topic parents by rank
	/**
	 * These three SparseArrays are keyed by the parent id taken from endX, each value a List of
	 * TextLine filled by reloadData.
	 */
	public SparseArray quotesByParent = new SparseArray();
	public SparseArray answersByParent = new SparseArray();
	public SparseArray commentsByParent = new SparseArray();
	public List visibleTopics = new ArrayList(); // contains only topic parent items
	public Map itemViewsById = new HashMap(); // open cards
	/**
	 * Builders in the order renderItems created them, so a position here matches the count used to
	 * pick the focused card.
	 */
	List itemViews = new ArrayList(); // manage views
	public static String emptyString = "";
	int anchorIndex = 0; // show this item on reloading content
	public int pageSize = 10; // show 10 items per page
	public int smallPageSize = 4;
	public int largePageSize = 10;
	/**
	 * clearAll resets lastTopicId and firstTopicId to these same starting values; reloadData
	 * overwrites them with ranks of question items.
	 */
	public static int lastTopicId = 9999999;
	public static int firstTopicId = 0;
	WebView headerWebView = null;
	/**
	 * Keyed by lineNumber; a present key counts as subscribed, both for requestSubscribe and for
	 * the showOnlyMarked filter in reloadData.
	 */
	public static Map subscriptions = new HashMap();
	// site of the header pages; tests and runs point it at the local stand-in server
	public static String pageUrl = "https://www.eqnsite.example/";
	public BaseEquationActivity activity;
	ForumMenuClickListener menuClickListener; // handle menu clicks
	public ImageCache drawCache;
	private ImageClickListener imageClickListener;
	private ItemTapHandler tapHandler;
	public int contentWidth;
	// fixed text shown in the header web view when its page fails to load
	public static String supportHtml = "<html>\n" + "<body>\n" + "<table width=100%>\n"
			+ "<TR><TD colspan=2 ><B><a href='https://www.eqnhelp.example/equationeditorhelp.html'><small>Editor Help</a></B></TD>"
			+ "<TD colspan=2 ><B><a href='https://www.eqnhelp.example/forumhelp.html'><small>Forum Help</a><br></B></TD><TD colspan=6></TD></TR>\n"
			+ "<TR><TD colspan=6><small><B>" + "Support" + "</B></TD></TR>\n" + "<TR>\n"
			+ "<TD width=20%><small><a href='mailto:info@eqnsite.example'>Email</a></TD>\n"
			+ "<TD width=20%><small><a href='https://www.facebook.com/eqnsite/'>Facebook</a></TD>\n"
			+ "<TD width=20%><small><a href='https://twitter.com/eqnsite'>Twitter</a></TD>\n"
			+ "<TD width=20%><small><a href='https://www.youtube.com/watch?v=VIDEO_ID&amp;list=PLAYLIST_ID'>YouTube</a></TD>\n"
			+ "<TD width=20%><small><a href='https://www.eqnsite.example/'>WebSite</a></TD>\n" + "</body>\n" + "</html>\n";

	/**
	 * contentWidth is the screen width minus the four MathApp margins, the same formula
	 * updateWidth repeats after a size change.
	 */
	public ForumListView(BaseEquationActivity activity, LinearLayout container) {
		this.activity = activity;
		initExpanded();
		menuClickListener = new ForumMenuClickListener(activity);
		drawCache = new ImageCache();
		imageClickListener = new ImageClickListener(activity);
		this.tapHandler = new ItemTapHandler(activity, this);
		this.contentWidth = (int) (activity.screenWidth
				- (MathApp.leftMargin + MathApp.leftMarginRecycler + MathApp.rightMargin + MathApp.rightMarginRecycler));
		this.container = container;
	}

	public void setActivity(BaseEquationActivity activity) {
		this.activity = activity;
		menuClickListener.setActivity(activity);
		imageClickListener.activity = activity;
	}

	/**
	 * Stores the flag, then bindItemView rebuilds the card for that rank if it is currently on
	 * screen.
	 */
	public void setExpanded(int id, boolean value) {
		if (this.expandedById.get(id) != null) {
			this.expandedById.remove(id);
		}
		this.expandedById.put(id, value);
		bindItemView(id);
	}

	public void clearExpanded() {
		expandedById.clear();
	}

	public void onLoadCleared() {
	}

	public boolean isExpanded(int id) {
		Boolean e = (Boolean) expandedById.get(id);
		return e != null ? e : defaultExpanded;
	}

	public void initExpanded() {
		expandedById.clear();
	}

	/**
	 * Empties the item data only; visibleTopics, the page window and the built views stay until
	 * reloadData and renderItems run.
	 */
	public void clearAll() {
		firstTopicId = 0;
		lastTopicId = 9999999;
		topics.clear();
		topicsById.clear();
		quotesByParent.clear();
		answersByParent.clear();
		commentsByParent.clear();
		onLoadCleared();
	}

	/**
	 * Keeps topics order and takes only items whose rank is a key of topicsById, which reloadData
	 * fills with startX 1 items that passed the filter.
	 */
	public void rebuildVisible() {
		visibleTopics.clear();
		for (int i = 0; i < topics.size(); i++) {
			TextLine t = (TextLine) topics.get(i);
			if (topicsById.containsKey(Integer.valueOf(t.rank)))
				visibleTopics.add(t);
		}
	}

	/**
	 * Rebuilds every group map in one pass over topics, collecting files to fetch on the way.
	 */
	public void reloadData() {
		quotesByParent.clear();
		commentsByParent.clear();
		answersByParent.clear();
		topicsById.clear();

		List pendingImages = new ArrayList();
		List pendingThumbs = new ArrayList();
		for (int i = 0; i < topics.size(); i++) {
			TextLine t = (TextLine) topics.get(i);
			// With showOnlyMarked set, items whose lineNumber has no subscriptions entry are
			// skipped entirely: not grouped, not fetched.
			if ((showOnlyMarked) && (subscriptions.get(Integer.valueOf(t.lineNumber)) == null)) {
				continue;
			}
			// A level 1 item whose suffix file is not stored is queued with entry id 0;
			// onImageLoaded uses that id to load it as a gif.
			if (t.level == 1) {
				if (!StorageUtils.fileExists(t.suffix, false)) {
					LineEntry entry = new LineEntry();
					entry.text = t.suffix;
					entry.line = t;
					entry.id = 0;
					pendingImages.add(entry);
				}
			}
			// refetch thumbnails at most once a day
			if (!StorageUtils.fileExists(t.source, true)) {
				// A missing thumbnail is retried only when the marker file named source plus
				// "_check" is older than 86400000 ms (24 hours); a present one is refreshed when
				// it is itself that old. For example a thumbnail written 25 hours ago gives
				// 90000000 > 86400000 and is queued with id 1.
				if (System.currentTimeMillis() - StorageUtils.getFileLastModified(t.source + "_check", true) > 86400000L) {
					LineEntry entry = new LineEntry();
					entry.text = t.source;
					entry.line = t;
					entry.id = 1;
					pendingThumbs.add(entry);
				}
			} else if (System.currentTimeMillis() - StorageUtils.getFileLastModified(t.source, true) > 86400000L) {
				LineEntry entry = new LineEntry();
				entry.text = t.source;
				entry.line = t;
				entry.id = 1;
				pendingThumbs.add(entry);
			}
			// firstTopicId is set only when the question sits at position 0 of topics; lastTopicId
			// ends as the rank of the last question in list order.
			if (t.startX == 1) {
				topicsById.put(Integer.valueOf(t.rank), t);
				if (i == 0) {
					firstTopicId = t.rank;
				}
				lastTopicId = t.rank;
			}
			// startX picks the group: 1 question, 2 review, 3 answer, 4 comment, each keyed by the
			// parent id in endX. An item whose rank is already in its group is not added twice.
			if (t.startX == 4) {
				// The duplicate check scans the parent's list by rank, so reloading the same
				// topics does not grow the lists.
				int key = t.endX;
				List questList = (List) this.quotesByParent.get(key);
				if (questList == null) {
					questList = new ArrayList();
					this.quotesByParent.put(key, questList);
				}
				boolean exists = false;
				for (int k = 0; k < questList.size(); k++) {
					if (((TextLine) questList.get(k)).rank == t.rank) {
						exists = true;
					}
				}
				if (!exists) {
					questList.add(t);
				}
			}
			if (t.startX == 3) {
				int key = t.endX;
				List commentList = (List) this.commentsByParent.get(key);
				if (commentList == null) {
					commentList = new ArrayList();
					this.commentsByParent.put(key, commentList);
				}
				boolean exists = false;
				for (int k = 0; k < commentList.size(); k++) {
					if (((TextLine) commentList.get(k)).rank == t.rank) {
						exists = true;
					}
				}
				if (!exists) {
					commentList.add(t);
				}
			}
			if (t.startX == 2) {
				int key = t.endX;
				List answerList = (List) this.answersByParent.get(key);
				if (answerList == null) {
					answerList = new ArrayList();
					this.answersByParent.put(key, answerList);
				}
				boolean exists = false;
				for (int k = 0; k < answerList.size(); k++) {
					if (((TextLine) answerList.get(k)).rank == t.rank) {
						exists = true;
					}
				}
				if (!exists) {
					answerList.add(t);
				}
			}
		}
		// Fetches are sent after the loop as at most one request per kind, and only when something
		// is missing; visibleTopics is rebuilt last so it reflects the new topicsById.
		if (pendingImages.size() > 0) {
			requestFetchImages(pendingImages);
		}
		if (pendingThumbs.size() > 0) {
			requestFetchThumbs(pendingThumbs);
		}
		rebuildVisible();
	}

	/**
	 * Sends request type 6 with subscribedState 0 when lineNumber has no subscriptions entry and 1
	 * when it has one.
	 */
	public void requestSubscribe(TextLine t) {
		ForumRequest req = new ForumRequest();
		req.type = 6;
		req.item = t;
		req.listener = this;
		if (subscriptions.get(Integer.valueOf(t.lineNumber)) == null) {
			req.subscribedState = 0;
		} else {
			req.subscribedState = 1;
		}
		activity.showProcessingDialog();
		MathApp.syncWorker.enqueue(req);
	}

	/**
	 * Sends request type 8 for the item, passing sameTopic as the request flag.
	 */
	public void requestToggleCollapse(TextLine item, boolean sameTopic) {
		activity.showProcessingDialog();
		ForumRequest req = new ForumRequest();
		req.type = 8;
		req.item = item;
		req.listener = this;
		req.flag = sameTopic;
		MathApp.syncWorker.enqueue(req);
	}

	/**
	 * Clears the container and rebuilds the header, paging buttons and one card per index in the
	 * page window.
	 */
	public void renderItems() {
		itemViews.clear();
		this.container.removeAllViews();
		if (headerWebView == null) {
			headerWebView = new WebView(activity);
		} else {
			// The WebView is reused, so it is detached from its previous parent first; Android
			// throws IllegalStateException when adding a view that already has a parent.
			ViewGroup parent = (ViewGroup) headerWebView.getParent();
			if (parent != null) {
				parent.removeView(headerWebView);
			}
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = (int) MathApp.leftMarginRecycler;
		int index = 0;
		layoutParams.rightMargin = 0;
		layoutParams.width = contentWidth;
		loadPage(isEditable, headerWebView, activity, false);
		this.container.addView(headerWebView, layoutParams);
		// The static gif and image maps are cleared so that only cards built for this page
		// register their views.
		QuestionViewBuilder.gifViews.clear();
		QuestionViewBuilder.imageViews.clear();
		// The back button appears only when editable, not searching and the window does not start
		// at 0; it moves back half a page and re-renders.
		if ((isEditable) && (!searchPending) && (pageStart > 0)) {
			Button olderButton = new Button(activity);
			olderButton.setText(MathApp.encodedStrings[848]);
			olderButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					changePage(false);
					renderItems();
				}
			});
			this.container.addView(olderButton);
		}
		itemViewsById.clear();
		int count = 0;
		int i = pageStart;
		while (i < pageEnd) {
			// Indices past the end of visibleTopics are skipped, so a window larger than the list
			// builds fewer cards.
			if (i >= visibleTopics.size()) {
				++i;
				continue;
			}

			TextLine topic = (TextLine) visibleTopics.get(i);
			QuestionViewBuilder builder = new QuestionViewBuilder(activity, this.contentWidth, container);
			builder.setListeners(this.drawCache, this.menuClickListener, this.imageClickListener,
					this.tapHandler);
			builder.buildView(topic, 0, topic.rank, false, isEditable, i,
					isExpanded(topic.rank), false);
			itemViewsById.put(Integer.valueOf(topic.rank), builder);
			itemViews.add(builder);
			// remember the position of the anchor item among the built views
			if (i == anchorIndex)
				index = count;
			count++;
			++i;
		}
		if (itemViews.size() > index) {
			QuestionViewBuilder builder = (QuestionViewBuilder) itemViews.get(index);
			// In editable mode the header gets focus when the anchor is the first card and
			// lastFocusedId is -1, otherwise the anchor card's questionColumn; otherwise the
			// header always gets focus.
			if (isEditable) {
				if ((index == 0) && (lastFocusedId == -1)) {
					this.container.requestChildFocus(headerWebView, headerWebView);
				} else {
					this.container.requestChildFocus(((QuestionViewBuilder) itemViews.get(index)).questionColumn,
							((QuestionViewBuilder) itemViews.get(index)).questionColumn);
				}
			} else {
				this.container.requestChildFocus(headerWebView, headerWebView);
			}
		}

		if ((isEditable) && (!searchPending)) {
			Button newTopicButton = new Button(activity);
			newTopicButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Near the end of the list it asks the server for more with ADDBOTTOM,
					// otherwise it moves half a page forward. Example: 20 visible topics and
					// pageEnd 19 gives 19 >= 19, so a load is requested; pageEnd 10 just pages.
					if (pageEnd >= visibleTopics.size() - 1) {
						if ((showOnlyMarked)) {
							Request req = new Request();
							req.loadMode = LoadMode.ADDBOTTOM;
							// Under showOnlyMarked the load request is also marked pending.
							req.pending = true;
							ForumListView.this.requestLoad(1, 0, req, true);
						} else {
							Request req = new Request();
							req.loadMode = LoadMode.ADDBOTTOM;
							requestLoad(1, 0, req, true);
						}
					} else {
						changePage(true);
						renderItems();
					}
				}
			});
			this.container.addView(newTopicButton);
			newTopicButton.setText(MathApp.encodedStrings[850]);
		}
		if (!(isEditable)) {
			Button closeButton = new Button(activity);
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only a MainActivity is told to hide the forum; any other activity ignores
					// the click.
					if ((activity instanceof MainActivity)) {
						((MainActivity) activity).showForum(false);
					}
				}
			});
			this.container.addView(closeButton);
			closeButton.setText(this.activity.getString(R.string.autostr1059));
		}
	}

	/**
	 * Picks the page from viewAll and savedPage and appends the device language code as the query,
	 * for example "en", then installs a client that keeps all navigation out of the WebView.
	 */
	public static void loadPage(boolean viewAll, WebView webView, Activity act, boolean savedPage) {
		if (webView != null) {
			if (viewAll) {
				webView.loadUrl(pageUrl + "cgi-bin/forallq.cgi?"
						+ Locale.getDefault().getLanguage());
			} else if (!savedPage) {
				webView.loadUrl(pageUrl + "cgi-bin/mainpage.cgi?"
						+ Locale.getDefault().getLanguage());
			} else {
				webView.loadUrl(pageUrl + "cgi-bin/savedPage.cgi?"
						+ Locale.getDefault().getLanguage());
			}
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Web links open through an external ACTION_VIEW intent and return true, so
					// the WebView does not follow them itself.
					if ((url != null) && ((url.startsWith("http://")) || (url.startsWith("https://")))) {
						view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
						return true;
					}
					// A mailto link opens an ACTION_SEND intent with the parsed address, then
					// reloads the page; any failure is ignored and the link is still consumed.
					if (url.startsWith("mailto:")) {
						try {
							if (act != null) {
								MailTo mailto = MailTo.parse(url);
								Intent emailIntent = new Intent("android.intent.action.SEND");
								emailIntent.putExtra("android.intent.extra.EMAIL",
										new String[]{mailto.getTo()});
								act.startActivity(emailIntent);
								view.reload();
							}
						} catch (Throwable localThrowable) {
						}
						return true;
					}
					return true;
				}

				// On a load error the header falls back to the fixed supportHtml page.
				public void onReceivedError(WebView view, int errorCode, String description,
						String failingUrl) {
					webView.loadDataWithBaseURL(null, ForumListView.supportHtml, "text/html", "UTF-8", null);
				}
			});
		}
	}

	/**
	 * Index 0 picks smallPageSize (4), any other value largePageSize (10); the window is reset so
	 * changePage(true) starts at 0, giving 0..min(pageSize, size).
	 */
	public void setPageSize(int sizeIndex) {
		if (sizeIndex == 0) {
			pageSize = smallPageSize;
		} else {
			pageSize = largePageSize;
		}
		pageEnd = 0;
		pageStart = 0;
		anchorIndex = 0;
		changePage(true);
	}

	// moves the page window by half a page and keeps it within the visible topics
	public void changePage(boolean forward) {
		// Forward keeps the old last item as anchor and moves pageStart by half a page; at pageEnd
		// 0 only the size clamp runs. Example: pageSize 10, 23 topics, window 10..20: anchor 19,
		// pageStart 15, pageEnd 25 clamped to 23, which spans 8 < 10, so pageStart becomes 13 and
		// the window is 13..23. Back from 13..23 gives anchor 13 and window 8..18.
		if (forward) {
			if (pageEnd > 0) {
				anchorIndex = (this.pageEnd - 1);
				pageStart += this.pageSize / 2;
			}
		} else {
			anchorIndex = this.pageStart;
			pageStart -= this.pageSize / 2;
			if (pageStart < 0) {
				pageStart = 0;
			}
		}
		pageEnd = (pageStart + this.pageSize);
		if (pageEnd > visibleTopics.size()) {
			pageEnd = visibleTopics.size();
		}
		if (pageEnd - pageStart < this.pageSize) {
			pageStart = (pageEnd - pageSize);
			if (pageStart < 0) {
				pageStart = 0;
			}
		}
		if (anchorIndex < 0) {
			anchorIndex = 0;
		}
	}

	/**
	 * Clears all items, reloads the header when editable, queues request type 5 for any user but
	 * "guest", then starts an INITIAL load of count 1 at offset 0.
	 */
	public void reload() {
		clearAll();
		if (isEditable) {
			loadPage(isEditable, headerWebView, activity, false);
		}
		if (!"guest".equals(MathApp.userName)) {
			ForumRequest req = new ForumRequest();
			req.type = 5;
			MathApp.syncWorker.enqueue(req);
		}
		Request req = new Request();
		req.loadMode = LoadMode.INITIAL;
		requestLoad(1, 0, req, true);
	}

	/**
	 * Records are split on '=' and fields on '&'; a record needs at least 12 fields, in the order
	 * read below. Shorter records and records whose number fields fail to parse yield no item, and
	 * a null response gives an empty list.
	 */
	public static List parseItems(String response) {
		List results = new ArrayList();
		if (response != null) {
			String[] lines = response.split("=");
			for (int i = 0; i < lines.length; i++) {
				String[] fields = lines[i].split("&");
				try {
					if (fields.length >= 12) {
						TextLine t = new TextLine();
						t.source = fields[0];
						t.rank = Integer.parseInt(fields[1]);
						t.content = fields[2];
						t.startX = Integer.parseInt(fields[3]);
						t.endX = Integer.parseInt(fields[4]);
						t.lineNumber = Integer.parseInt(fields[5]);
						t.indent = Integer.parseInt(fields[6]);
						t.spacing = Integer.parseInt(fields[7]);
						// Field 8 is kept as bytes in the platform default charset and, for level
						// 1 items, also as suffix, the file name reloadData checks in storage.
						t.data = fields[8].getBytes();
						t.ascent = Integer.parseInt(fields[9]);
						t.baseline = Integer.parseInt(fields[10]);
						t.level = Integer.parseInt(fields[11]);
						if (t.level == 1) {
							t.suffix = fields[8];
						}
						t.state = 1;
						results.add(t);
					} else {
						StringBuffer buffer = new StringBuffer();
						for (int j = 0; j < fields.length; j++) {
							buffer.append(" i=" + fields[j]);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return results;
	}

	/**
	 * Only status UNKNOWN carries item data; ERRMESSAGE records the message in the static hasError
	 * and errorMessage, and every other status returns an empty list.
	 */
	public static List parseResponse(ServerResponse action) {
		if (action.status == ResponseCode.UNKNOWN)
			return parseItems(action.message);
		List results = new ArrayList();
		if (action.status == ResponseCode.ERRMESSAGE) {
			hasError = true;
			errorMessage = action.message;
		}
		return results;
	}

	/**
	 * Sends request type 4 for the item and shows the processing dialog.
	 */
	public void requestEdit(TextLine t) {
		ForumRequest req = new ForumRequest();
		req.type = 4;
		req.item = t;
		req.listener = this;
		activity.showProcessingDialog();
		MathApp.syncWorker.enqueue(req);
	}

	/**
	 * Sets searchPending, which hides both paging buttons in renderItems; resetState clears it.
	 */
	public void requestSearch(String queryText) {
		activity.showProcessingDialog();
		ForumRequest req = new ForumRequest();
		req.type = 10;
		req.request = new Request();
		req.request.loadMode = LoadMode.INITIAL;
		req.query = queryText;
		req.listener = this;
		searchPending = true;
		MathApp.syncWorker.enqueue(req);
	}

	/**
	 * Copies the current filter settings into a type 0 request, with offset in first and count in
	 * second.
	 */
	public void requestLoad(int count, int offset, Request r, boolean showDialog) {
		System.currentTimeMillis();
		if (showDialog) {
			activity.showProcessingDialog();
		}

		ForumRequest req = new ForumRequest();
		req.type = 0;
		req.request = r;
		req.first = offset;
		req.second = count;
		req.filterActive = filterActive;
		req.filterFlag = filterFlag;
		req.filterText = filterText;
		req.listener = this;
		MathApp.syncWorker.enqueue(req);
	}

	/**
	 * Like requestLoad but forces the filter on and stores query and flag in the fields, so later
	 * requestLoad calls keep the same filter.
	 */
	public void requestSearchLoad(int count, int offset, Request r, boolean showDialog, String query,
			boolean flag) {
		System.currentTimeMillis();
		if (showDialog) {
			activity.showProcessingDialog();
		}

		ForumRequest req = new ForumRequest();
		req.type = 0;
		req.request = r;
		req.first = offset;
		req.second = count;
		req.filterActive = true;
		req.filterFlag = flag;
		req.filterText = query;
		req.listener = this;
		filterActive = true;
		filterText = query;
		filterFlag = flag;
		MathApp.syncWorker.enqueue(req);
	}

	/**
	 * Sends request type 3 with the raw bytes, startX in first and endX in third.
	 */
	public void requestImageSave(byte[] rawData, int startX, int endX) {
		activity.showProcessingDialog();
		ForumRequest req = new ForumRequest();
		req.type = 3;
		req.first = startX;
		req.third = endX;
		req.bytes = rawData;
		req.listener = this;
		MathApp.syncWorker.enqueue(req);
	}

	/**
	 * Both fetch methods queue one request (type 1 for images, type 2 for thumbnails) and always
	 * return true.
	 */
	public boolean requestFetchImages(List entries) {
		ForumRequest req = new ForumRequest();
		req.type = 1;
		req.images = entries;
		req.listener = this;
		MathApp.syncWorker.enqueue(req);
		return true;
	}

	public boolean requestFetchThumbs(List entries) {
		ForumRequest req = new ForumRequest();
		req.type = 2;
		req.thumbs = entries;
		req.listener = this;
		MathApp.syncWorker.enqueue(req);
		return true;
	}

	/**
	 * Runs on the main thread; INITIAL resets the window so changePage(true) starts at 0, while
	 * other modes advance half a page from the current window before re-rendering.
	 */
	public void onStateChanged(final Request request) {
		MathApp.mainHandler.post(new Runnable() {
			public void run() {
				activity.dismissProgress();
				if (request.loadMode.equals(LoadMode.INITIAL)) {
					pageEnd = 0;
					pageStart = 0;
					anchorIndex = 0;
				}
				changePage(true);
				renderItems();
			}
		});
	}

	/**
	 * Sends request type 7 carrying actionType.
	 */
	public void requestAction(int actionType) {
		ForumRequest req = new ForumRequest();
		req.type = 7;
		req.action = actionType;
		req.listener = this;
		MathApp.syncWorker.enqueue(req);
	}

	/**
	 * A card on screen whose topic is still in topicsById is rebuilt in place with the last
	 * argument true. When the topic is gone the card, its static image entries and its column are
	 * removed and pageEnd shrinks by one.
	 */
	public void bindItemView(final int id) {
		final QuestionViewBuilder pendingRefresh = (QuestionViewBuilder) itemViewsById.get(Integer.valueOf(id));
		if (pendingRefresh != null) {
			final TextLine topic = (TextLine) topicsById.get(Integer.valueOf(id));
			if (topic != null) {
				int rank = topic.rank;
				pendingRefresh.buildView(topic, 0, rank, false, isEditable, 0,
						isExpanded(rank), true);
				return;
			}
			itemViewsById.remove(Integer.valueOf(id));
			QuestionViewBuilder.imageViews.remove(Integer.valueOf(id));
			QuestionViewBuilder.gifViews.remove(Integer.valueOf(id));
			this.container.removeView(pendingRefresh.questionColumn);
			pageEnd -= 1;
		}
	}

	/**
	 * Posts bindItemView to the main thread after closing the progress dialog, so worker callbacks
	 * can call it.
	 */
	public void refreshItem(final int id) {
		MathApp.mainHandler.post(new Runnable() {
			public void run() {
				activity.dismissProgress();
				bindItemView(id);
			}
		});
	}

	/**
	 * Entry id 0 is read from the storage used for suffix files and shown as a gif, id 1 from the
	 * thumbnail storage, matching the ids reloadData assigns.
	 */
	public void onImageLoaded(final LineEntry event) {
		MathApp.mainHandler.post(new Runnable() {
			public void run() {
				try {
					QuestionViewBuilder view = (QuestionViewBuilder) itemViewsById
							.get(Integer.valueOf(event.line.lineNumber));
					if (view != null) {
						if ((event.id == 0)
								&& (QuestionViewBuilder.gifViews.get(event.line.rank) != null)) {
							byte[] bytesGif = StorageUtils.readFileBytes(event.text, false);
							if ((bytesGif != null) && (bytesGif.length > 0)) {
								view.loadGif(
										(ImageView) QuestionViewBuilder.gifViews.get(event.line.rank),
										event.text, bytesGif);
								((ImageView) QuestionViewBuilder.gifViews.get(event.line.rank)).setTag(
										R.id.SAVEDEQNID, event.line);
								((ImageView) QuestionViewBuilder.gifViews.get(event.line.rank))
										.setOnClickListener(imageClickListener);
							}
						}
						if ((event.id == 1)
								&& (QuestionViewBuilder.imageViews.get(event.line.rank) != null)) {
							byte[] bytesImg = StorageUtils.readFileBytes(event.text, true);
							if ((bytesImg != null) && (bytesImg.length > 0)) {
								view.loadImage(
										(RoundedImageView) QuestionViewBuilder.imageViews.get(event.line.rank),
										event.text, bytesImg);
								((RoundedImageView) QuestionViewBuilder.imageViews.get(event.line.rank)).setTag(
										R.id.SAVEDEQNID, event.line);
								((RoundedImageView) QuestionViewBuilder.imageViews.get(event.line.rank))
										.setOnClickListener(imageClickListener);
							}
						}
						// re-layout the math views waiting for this file
						List pendingViews = (List) QuestionViewBuilder.sharedViews.get(event.text);
						// Resetting totalHeight and maxWidth lets parse and layout recompute them,
						// and the measured size is then copied into the layout params; the list is
						// removed so each waiting view is laid out once per file.
						if (pendingViews != null) {
							for (int i = 0; i < pendingViews.size(); i++) {
								MathView p = (MathView) pendingViews.get(i);
								p.text.totalHeight = 0;
								p.text.maxWidth = 0;
								p.text.parse();
								p.text.layout(activity);
								LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) p.getLayoutParams();
								layout.width = p.text.maxWidth;
								layout.height = p.text.totalHeight;
								p.setLayoutParams(layout);
								p.invalidate();
							}
							QuestionViewBuilder.sharedViews.remove(event.text);
						}
					}
				} catch (Throwable localThrowable) {
				}
			}
		});
	}

	/**
	 * Call after screenWidth changes; cards built afterwards use the new width.
	 */
	public void updateWidth() {
		contentWidth = (int) (activity.screenWidth
				- (MathApp.leftMargin + MathApp.leftMarginRecycler + MathApp.rightMargin + MathApp.rightMarginRecycler));
	}

	/**
	 * Resets filter, search and focus state plus several statics, but keeps items and the page
	 * window.
	 */
	public void resetState() {
		loadCount = 0;
		lastFocusedId = -1;
		focusIndex = 0;
		defaultExpanded = false;
		pendingLoad = false;
		pendingSync = false;
		filterActive = false;
		filterText = emptyString;
		filterFlag = false;
		showOnlyMarked = false;
		searchPending = false;
		clearExpanded();
	}

	/**
	 * Posted to the main thread because Toast and the dialog must be used there; it also closes
	 * the progress dialog.
	 */
	public void showToast(final String t) {
		MathApp.mainHandler.post(new Runnable() {
			public void run() {
				activity.dismissProgress();
				Toast msg = Toast.makeText(activity, t, Toast.LENGTH_LONG);
				msg.show();
			}
		});
	}
}
