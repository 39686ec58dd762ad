/*
 * Robolectric tests for the helper classes: SysAppInfo app lists; ActivityUtil views, toasts,
 * activity and service starts, soft keyboard and list height; NetUtil network type; and
 * ListViewAdapter binding. Each test sets the needed system state through Robolectric shadows on
 * the set-up Activity a, calls the helper, and checks its return value or what the shadow
 * recorded.
 */
package com.zalvivan.android;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.job.JobService;
import android.content.*;
import android.content.pm.*;
import android.net.*;
import android.text.SpannedString;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import com.zalvivan.android.frameworks.models.AppInfoEntity;
import com.zalvivan.android.frameworks.tools.SysAppInfo;
import com.zalvivan.android.frameworks.util.*;
import com.zalvivan.android.view.adapter.ListViewAdapter;
import com.zalvivan.android.view.adapter.ListViewAdapter.ListViewCell;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	@Implements(InputMethodManager.class)
	public static class ActiveImm extends ShadowInputMethodManager {
		@Implementation
		protected boolean isActive() {
			return true;
		}
	}

	/**
	 * Lists the apps of one type as label=component pairs joined by spaces, in the order
	 * getAppInfoList returns them.
	 */
	private String apps(int type) {
		String s = "";
		for (AppInfoEntity e : SysAppInfo.getAppInfoList(a, type))
			s += e.getAppname() + "=" + e.getLaunchIntent().getComponent().flattenToShortString() + " ";
		return s.trim();
	}

	@Test
	public void appListsByTypeSortedByLabel() {
		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		// Three packages: a user app, a system app and an updated system app, each with one
		// launcher activity.
		String[] pkg = { "z.user", "b.sys", "a.upd" }, label = { "Zed", "Beta", "Alpha" };
		int[] flags = { 0, ApplicationInfo.FLAG_SYSTEM, ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP };
		for (int i = 0; i < 3; i++) {
			PackageInfo p = new PackageInfo();
			p.packageName = pkg[i];
			p.applicationInfo = new ApplicationInfo();
			p.applicationInfo.packageName = pkg[i];
			p.applicationInfo.nonLocalizedLabel = label[i];
			p.applicationInfo.flags = flags[i];
			pm.installPackage(p);
			ComponentName c = new ComponentName(pkg[i], pkg[i] + ".Main");
			pm.addActivityIfNotPresent(c);
			IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
			f.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(c, f);
		}
		String app = "CM550X升级=com.privanix.cm550xupgrade/.MainActivity";
		// Type -1 gives every launcher app, this app included, sorted by label. Type 0 gives only
		// the system app that has not been updated, and type 1 gives user apps together with
		// updated system apps.
		assertEquals("Alpha=a.upd/.Main Beta=b.sys/.Main " + app + " Zed=z.user/.Main", apps(-1));
		assertEquals("Beta=b.sys/.Main", apps(0));
		assertEquals("Alpha=a.upd/.Main " + app + " Zed=z.user/.Main", apps(1));
		// Type 2 gives an empty list.
		assertEquals("", apps(2));
		ResolveInfo r = new ResolveInfo(); // a styled label
		r.nonLocalizedLabel = new SpannedString("Styled");
		r.activityInfo = new ActivityInfo();
		r.activityInfo.name = "s.Main";
		r.activityInfo.packageName = "s";
		r.activityInfo.applicationInfo = new ApplicationInfo();
		// Registered only as a launcher resolve result, not as an installed package, yet the
		// all-apps list includes it as plain "Styled", placed by label before Zed.
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), r);
		assertEquals("Alpha=a.upd/.Main Beta=b.sys/.Main " + app + " Styled=s/.Main Zed=z.user/.Main", apps(-1));
	}

	@Test
	public void contentViewReplacesAndGetViewInflates() {
		RelativeLayout box = new RelativeLayout(a);
		box.addView(new TextView(a));
		// Replaces box's existing TextView with the inflated layout, leaving one child.
		View v = ActivityUtil.setContentView(a, box, R.layout.activity_main);
		assertEquals(1, box.getChildCount());
		assertSame(v, box.getChildAt(0));
		assertNotNull(v.findViewById(R.id.textView1));
		// The CENTER_IN_PARENT rule is TRUE, so the inflated view is centred in box.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) v.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
		assertNotNull(ActivityUtil.getView(a, R.layout.activity_main).findViewById(R.id.textView1));
	}

	@Test
	public void toastAndActivityStarts() {
		ActivityUtil.showToast(a, "hi");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		ShadowActivity s = shadowOf(a);
		ActivityUtil.startActivity(a, AndroidActivity.class);
		Intent i = s.getNextStartedActivity();
		assertEquals(AndroidActivity.class.getName(), i.getComponent().getClassName());
		// Without a param the intent carries no "param" extra; with one, it is stored under
		// "param".
		assertFalse(i.hasExtra("param"));
		ActivityUtil.startActivity(a, AndroidActivity.class, "p");
		assertEquals("p", s.getNextStartedActivity().getStringExtra("param"));
		ActivityUtil.startActivityForResult(a, AndroidActivity.class, 7);
		ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
		assertEquals(7, r.requestCode);
		assertEquals(AndroidActivity.class.getName(), r.intent.getComponent().getClassName());
		ActivityUtil.startActivityForResult(a, AndroidActivity.class, "q", 8);
		r = s.getNextStartedActivityForResult();
		// Joins the request code and the extra so one assert checks both: "8q".
		assertEquals(8 + "q", r.requestCode + r.intent.getStringExtra("param"));
	}

	@Test
	public void startServiceOnlyWhenNotRunning() {
		ActivityManager.RunningServiceInfo r = new ActivityManager.RunningServiceInfo();
		r.service = new ComponentName(a, IntentService.class);
		// IntentService is reported as running, so StartService skips it and queues nothing.
		// JobService is not running, so it gets started.
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(r));
		assertTrue(ActivityUtil.JudgeServiceStarted(a, IntentService.class));
		assertFalse(ActivityUtil.JudgeServiceStarted(a, JobService.class));
		ActivityUtil.StartService(a, IntentService.class);
		assertNull(shadowOf(a).getNextStartedService());
		ActivityUtil.StartService(a, JobService.class);
		assertEquals(JobService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
	}

	@Test
	@Config(shadows = ActiveImm.class)
	public void hideSoftInputForFocusedView() {
		EditText e = new EditText(a);
		a.setContentView(e);
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(e, 0);
		// With no focused view the keyboard stays visible; once e has focus, the same call hides
		// it.
		ActivityUtil.HideSoftInputFromWindow(a);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		shadowOf(a).setCurrentFocus(e);
		ActivityUtil.HideSoftInputFromWindow(a);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void listHeightIsRowsPlusDividers() {
		ListView lv = new ListView(a);
		lv.setLayoutParams(new ViewGroup.LayoutParams(-1, 5));
		ActivityUtil.SetListViewHeightbyChildrenCount(lv);
		// With no adapter the helper leaves the height at 5.
		assertEquals(5, lv.getLayoutParams().height);
		lv.setAdapter(new ArrayAdapter<String>(a, 0, new String[] { "a", "b", "c" }) {
			@Override
			public View getView(int p, View c, ViewGroup g) {
				View v = new View(a);
				v.setMinimumHeight(40);
				return v;
			}
		});
		lv.setDividerHeight(2);
		ActivityUtil.SetListViewHeightbyChildrenCount(lv);
		// Three rows of 40 plus two dividers of 2 between them: 3 * 40 + 2 * 2 = 124.
		assertEquals(124, lv.getLayoutParams().height);
	}

	private NetworkInfo net(int type, NetworkInfo.State s) {
		// Builds a NetworkInfo whose detailed state has the same name as s, with the given type
		// and isAvailable set to true.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(s.name()), type, 0, true, s);
	}

	@Test
	public void netTypeWifiWinsThenMobileThenNone() {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setNetworkInfo(TYPE_WIFI, net(TYPE_WIFI, NetworkInfo.State.CONNECTED));
		cm.setNetworkInfo(TYPE_MOBILE, net(TYPE_MOBILE, NetworkInfo.State.CONNECTED));
		// Wi-Fi wins when both are connected.
		assertEquals(NetUtil.NETWORK_TYPE_WIFI, NetUtil.getCurrentNetType(a));
		assertTrue(NetUtil.getCurrentNetConnected(a));
		cm.setNetworkInfo(TYPE_WIFI, null);
		// With Wi-Fi removed, the mobile network is used.
		assertEquals(NetUtil.NETWOKR_TYPE_MOBILE, NetUtil.getCurrentNetType(a));
		assertTrue(NetUtil.getCurrentNetConnected(a));
		cm.setNetworkInfo(TYPE_WIFI, net(TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
		cm.setNetworkInfo(TYPE_MOBILE, null);
		// A disconnected Wi-Fi and no mobile network give NETWORK_TYPE_NONE and no connection.
		assertEquals(NetUtil.NETWORK_TYPE_NONE, NetUtil.getCurrentNetType(a));
		assertFalse(NetUtil.getCurrentNetConnected(a));
	}

	@Test
	public void listAdapterBindsCellsAndRecycledRowShowsItsOwnProgress() {
		// the row template, built in code: TextView 1, CheckedTextView 2, ProgressBar 3
		Context c = new ContextWrapper(a) {
			@Override
			public Object getSystemService(String n) {
				// Only LAYOUT_INFLATER_SERVICE is overridden. cloneInContext returns this, so any
				// cloned inflater still uses the inflate below.
				return !LAYOUT_INFLATER_SERVICE.equals(n) ? super.getSystemService(n) : new LayoutInflater(a) {
					public LayoutInflater cloneInContext(Context x) {
						return this;
					}
					@Override
					public View inflate(int id, ViewGroup root) {
						LinearLayout row = new LinearLayout(a);
						View[] v = { new TextView(a), new CheckedTextView(a), new ProgressBar(a, null, android.R.attr.progressBarStyleHorizontal) };
						for (int i = 0; i < 3; i++) {
							v[i].setId(i + 1);
							row.addView(v[i]);
						}
						return row;
					}
				};
			}
		};
		// Each row maps a view id to a cell, with keys matching the ids 1 to 3 set on the built
		// views. The cell type tells the adapter how to bind each value.
		List<LinkedHashMap<Integer, ListViewCell>> rows = new ArrayList<>();
		for (String[] r : new String[][] { { "a", "b", "30" }, { "c", "d", "50" } }) {
			LinkedHashMap<Integer, ListViewCell> m = new LinkedHashMap<>();
			m.put(1, new ListViewCell(r[0], ListViewCell.STRING));
			m.put(2, new ListViewCell(r[1], ListViewCell.CHECKEDTEXTVIEW));
			m.put(3, new ListViewCell(r[2], ListViewCell.PROGRESSBAR));
			rows.add(m);
		}
		// Layout id 0 is passed because the inflater above ignores it.
		ListViewAdapter ad = new ListViewAdapter(c, 0, rows);
		ListView lv = new ListView(a);
		ViewGroup v = (ViewGroup) ad.getView(0, null, lv);
		assertEquals("a b 30", row(v));
		// Passing v back as convertView must return the same view, rebound to row 1 with progress
		// 50 rather than 30.
		assertSame(v, ad.getView(1, v, lv));
		assertEquals("c d 50", row(v));
	}

	private String row(ViewGroup v) {
		return ((TextView) v.getChildAt(0)).getText() + " " + ((CheckedTextView) v.getChildAt(1)).getText() + " "
				+ ((ProgressBar) v.getChildAt(2)).getProgress();
	}
}
