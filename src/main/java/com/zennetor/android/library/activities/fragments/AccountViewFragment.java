/*
 * Shows the account menu as a list and keeps it in step with two asynchronous loads started in
 * onViewCreated: the navigation menu and the customer's account status. onCreateView builds a
 * white container holding an AccountListViewWidget. The navigation callback then finds the list by
 * id, adds a sign in/out row at the front and a push toggle row at the end, and sends taps to
 * processSelection. The status callback stores alertsCount and isSignedIn, which the list build
 * reads, and patches the rows if the list already has its adapter. Push rows are rewritten in
 * place and redrawn through refreshListView.
 */
package com.zennetor.android.library.activities.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.shared.AccountViewActivity;
import com.zennetor.android.library.adapters.AccountViewAdapter;
import com.zennetor.android.library.enumerator.CustomerState;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.IntentHlpr;
import com.zennetor.android.library.helpers.account.HSNAccountStatus;
import com.zennetor.android.library.helpers.googletagmanager.GoogleTagManagerHelper;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.navigation.NavigationHelper;
import com.zennetor.android.library.helpers.navigation.TopLevelMenu;
import com.zennetor.android.library.helpers.prefs.HSNPrefsPush;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.interfaces.AccountStatusListener;
import com.zennetor.android.library.interfaces.BaseActListener;
import com.zennetor.android.library.interfaces.ErrorCallback;
import com.zennetor.android.library.interfaces.NavigationDataListener;
import com.zennetor.android.library.models.account.AccountStatus;
import com.zennetor.android.library.models.navigation.SubMenu;
import com.zennetor.android.library.widgets.account.AccountListViewHeader;
import com.zennetor.android.library.widgets.account.AccountListViewWidget;
import com.localytics.android.Localytics;

import java.util.ArrayList;

/**
 * A fragment that houses an Account View
 * Activities that create an instance of this fragment must
 * implement the {@link BaseActListener} interface
 */
public class AccountViewFragment extends BaseFragment
{
    private final String LOG_CAT = "AccountViewFragment";

    /**
     * Null when the host activity does not implement BaseActListener; bag count updates and the
     * navigation error dialog are then skipped.
     */
    protected BaseActListener mBaseActListener;

    /**
     * Set once the views are built, so later calls to attachViews return an empty layout instead
     * of building a second list.
     */
    private boolean mAttachViews = false;
    private RelativeLayout mMainLayout = null;

    /**
     * Written by processAccountStatusData and read when the list is built: if status arrives
     * first, the adapter starts with the real count, otherwise it starts at 0 and is corrected
     * later through updateAlertCount.
     */
    int alertsCount = 0; //INITIALIZE ALERTS COUNT TO ZERO
    boolean isSignedIn = false;

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters
     *
     * @return A new instance of fragment {@link AccountViewFragment}.
     */
    public static AccountViewFragment newInstance()
    {
        return new AccountViewFragment();
    }

	public AccountViewFragment()
	{}

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // A host that is not a BaseActListener leaves the field null instead of failing the
            // attach.
            this.mBaseActListener = (BaseActListener) activity;
        }
        catch (ClassCastException cCE)
        {
            // Don't do anything
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_blank, container, false);

        FrameLayout _frameLayout = (FrameLayout)rootView.findViewById(R.id.mainlayout);
        // The list widget is built here, before onViewCreated starts the loads whose callbacks
        // look it up by id.
        _frameLayout.addView(attachViews());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The two loads finish in either order. If status comes first, the list has no adapter
        // yet, so the patch step throws and is logged, but alertsCount and isSignedIn are already
        // stored for the later list build.
        loadNavigationData();
        loadAccountStatusData();
    }

    protected RelativeLayout attachViews()
    {
        RelativeLayout accountLayout = new RelativeLayout(getActivity());

        if (this.mAttachViews == false)
        {
            // Build Right MEnu Layout
            int size = HSNResHlpr.getDensityOnlyLayoutDimenInt(40);
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams (size, size);

            relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // Build the inner layout to house this view.
            LinearLayout innerLayout = new LinearLayout(mActivity);
            innerLayout.setBackgroundColor(Color.TRANSPARENT);

            RelativeLayout.LayoutParams innerLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            accountLayout.addView(innerLayout, innerLayoutParams);

            // Build the relative layout to contain all the view components.
            mMainLayout = new RelativeLayout(getActivity());

            // mMainLayout must be assigned before addAccountMenuListView runs, since that method
            // adds the list widget to it.
            mMainLayout.setPadding(0, 0, 0, 0);
            mMainLayout.setBackgroundColor(Color.WHITE);

            innerLayout.addView(mMainLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            addAccountMenuListView();

            this.mAttachViews = true;
        }

        return accountLayout;
    }

    protected void addAccountMenuListView()
    {
        AccountListViewWidget mAccountListView = new AccountListViewWidget(mActivity);
        mAccountListView.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.customerborder));
        mAccountListView.setId(R.id.mainlayout_account);

        // Set layout params to match parent
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams (
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The widget fills mMainLayout, which itself wraps its content inside the transparent
        // inner layout.
        mMainLayout.addView(mAccountListView, relParams);
    }

    private void loadNavigationData()
    {
        // On error a dialog is shown whose retry calls this method again.
        NavigationHelper.loadInitialNavigationData(mActivity,
                new NavigationDataListener()
                {
                    @Override
                    public void onNavigationDataLoaded(TopLevelMenu menuData)
                    {
                        processNavigationData(menuData);
                    }

                    @Override
                    public void onNavigationDataError()
                    {
                        displayNavigationErrorMessage();
                    }
                });
    }

    private void loadAccountStatusData()
    {
        HSNAccountStatus.loadAccountStatus(mActivity,
                new AccountStatusListener()
                {
                    @Override
                    public void updateAccountStatus(AccountStatus accountStatus)
                    {
                        processAccountStatusData(accountStatus);
                    }

                    @Override
                    public void onAccountStatusError(Exception exception)
                    {
                        // Status failures are only logged; the list keeps the Sign In row and an
                        // alert count of 0.
                        HSNLog.logErrorMessage2(LOG_CAT, "Account Status call returned an error", exception);
                    }
                });
    }

    /**
     * Dispatches a tapped row by its lowercased type; unknown types fall through to the default
     * case and do nothing.
     */
    protected void processSelection(SubMenu subMenu)
    {
        // Rows without a type cannot be dispatched, so they are logged by name and ignored.
        if (subMenu.getType() == null)
        {
            HSNLog.logErrorMessage2(LOG_CAT, String.format("Type is Null. SubMenu Name %s ", subMenu.getName()));
            return;
        }

        // Lowercasing lets the "WebView" type given to the sign in/out row match the "webview"
        // case.
        switch (subMenu.getType().toLowerCase())
        {
            case "content":
                Intent pageLayoutIntent = new Intent();
                // For content rows the link field holds the asset code, passed on as the page
                // refinement.
                String assetCode = subMenu.getLink();

                PageLayoutIntentHelper _pageLayoutIntentHelper = new PageLayoutIntentHelper(pageLayoutIntent);
                _pageLayoutIntentHelper.setLinkType(LinkType.ContentPage);
                _pageLayoutIntentHelper.setRefinement(assetCode);

                LinkHlpr.processLink(mActivity, LinkType.ContentPage, false, pageLayoutIntent);
                break;
            // Only a row named "sign out", in any case, records the logged-out state in Localytics
            // before the web view opens the row's wap link, such as "signout" or "signin".
            case "webview":
                // Check label for "Sign Out"
                if (subMenu.getName().equalsIgnoreCase("sign out")) {
                    // Tag the state as being signed out.
                    Localytics.setCustomDimension(0, CustomerState.Cold.toString());
                    Localytics.tagCustomerLoggedOut(null);
                }
                LinkHlpr.processLink(mActivity, LinkType.WebViewLink,
                        false, IntentHlpr.getWebViewHsnIntent(subMenu.getWapLink(), false));
                break;
            case "disablepush":
                // Turning push off stores the user's choice and tells Localytics, then rewrites
                // this same row to the enable action, so the next tap reverses it.
                HSNPrefsPush.setPushUserNotWants();
                Localytics.setNotificationsDisabled(true);
                subMenu.setName("Enable Push Notifications");
                subMenu.setType("enablepush");
                refreshListView();
                break;
            case "enablepush":
                NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                // Enabling checks the system switch first: if the app's notifications are blocked,
                // the dialog points to settings and both the row and the stored preference stay
                // unchanged.
                boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();

                if (!areNotificationsEnabled)
                {
                    displayAlertDialog();
                    break;
                }

                HSNPrefsPush.setPushUserWants();
                Localytics.setNotificationsDisabled(false);

                subMenu.setName("Disable Push Notifications");
                subMenu.setType("disablepush");
                refreshListView();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the list from the "Account" submenus plus the two extra rows, but only once the list
     * view can be found by id.
     */
    protected void processNavigationData(TopLevelMenu topLevelMenu)
    {
        ArrayList<SubMenu> subMenus = NavigationHelper.getSubMenu("Account", topLevelMenu);

        // Null means the loaded data has no "Account" menu; the error dialog offers a retry.
        if (subMenus == null)
        {
            displayNavigationErrorMessage();
            return;
        }

        // Setup the Adapter for the List View...
        AccountViewAdapter accountViewAdapter = new AccountViewAdapter(mActivity, subMenus, alertsCount);
        // The adapter is given subMenus before the extra rows are inserted into that same list
        // below, along with the alerts count known at this moment.
        ListView accountListView = (ListView)mActivity.findViewById(R.id.account_list_view);

        // Add a listener to the list view
        if (accountListView != null)
        {
            // The header is added before the adapter is set, so ListView wraps the adapter in a
            // HeaderViewListAdapter; later code unwraps that wrapper to reach AccountViewAdapter.
            AccountListViewHeader accountListViewHeader = new AccountListViewHeader(mActivity);
            accountListViewHeader.setId(R.id.account_list_header);

            SubMenu subMenuSignInOut = new SubMenu();

            // Inserting at index 0 places this row at list position 1, right after the header at
            // position 0, which is the position processAccountStatusData patches.
            if (isSignedIn)
            {
                subMenuSignInOut.setName("Sign Out");
                subMenuSignInOut.setWapLink("signout");
                subMenuSignInOut.setType("WebView");
                subMenus.add(0, subMenuSignInOut);
            }
            else
            {
                subMenuSignInOut.setName("Sign In");
                subMenuSignInOut.setWapLink("signin");
                subMenuSignInOut.setType("WebView");
                subMenus.add(0, subMenuSignInOut);
            }

            // Push notification toggle, based on user preference and system setting
            SubMenu subNotifications = new SubMenu();

            NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();

            // "Disable" is offered only when the user wants push and the system allows it; if
            // either is off, "Enable" is offered. For example, a stored preference of on with
            // notifications blocked in settings gives "Enable Push Notifications".
            if (HSNPrefsPush.getPushUserWants() && areNotificationsEnabled)
            {
                subNotifications.setName("Disable Push Notifications");
                subNotifications.setType("disablepush");
            }
            else
            {
                subNotifications.setName("Enable Push Notifications");
                subNotifications.setType("enablepush");
            }
                // Appended last, so it is the final list position that
                // updateEnablePushFromSettings reads.
                subMenus.add(subNotifications);

            // Add the header view to the list view
            accountListView.addHeaderView(accountListViewHeader);

            // Set the adapter.
            accountListView.setAdapter(accountViewAdapter);
            // Set the setOnItemClickListener
            accountListView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // The header has no data item, so a tap on it yields null and is
                            // ignored.
                            SubMenu subMenu = (SubMenu)parent.getItemAtPosition(position);

                            if (subMenu != null)
                            {
                                processSelection(subMenu);
                            }
                        }
                    }
            );
        }
    }

    private void processAccountStatusData(AccountStatus accountStatus)
    {
        try
        {
            if (accountStatus != null)
            {
                if (mBaseActListener != null)
                {
                    // The bag count comes from the same status response and is forwarded to the
                    // host.
                    mBaseActListener.updateBagCount(accountStatus.getBagItems());
                }

                GoogleTagManagerHelper.setCustomDimension(mActivity, "customer_id", accountStatus.getCustomerId());

                // Set the alert count
                alertsCount = (accountStatus.getAlerts() != null && accountStatus.getAlerts() > 0 ?
                        accountStatus.getAlerts() : 0);

                // Alerts keep only positive values: 3 stays 3, while null or -1 becomes 0. A
                // customer counts as signed in only in the Hot or Warm state; any other or null
                // state shows Sign In.
                isSignedIn = (accountStatus.getCustState() != null &&
                        (accountStatus.getCustState().equals(CustomerState.Hot) || accountStatus.getCustState().equals(CustomerState.Warm)));

                // Get a handle to the list view
                ListView accountListView = (ListView)mActivity.findViewById(R.id.account_list_view);
                if (accountListView != null)
                {
                    // Get the wrapped adapter.
                    AccountViewAdapter adapter = (AccountViewAdapter)((HeaderViewListAdapter)accountListView.getAdapter()).getWrappedAdapter();

                    // Position 1 is the sign in/out row because the header takes position 0; only
                    // the name and wap link change, and the WebView type stays.
                    if (adapter != null)
                    {
                        // Update the sign in/out menu item
                        SubMenu subMenu = (SubMenu)accountListView.getItemAtPosition(1); // 1 = sign in/out position
                        if (subMenu != null)
                        {
                            if (isSignedIn)
                            {
                                subMenu.setName("Sign Out");
                                subMenu.setWapLink("signout");
                            }
                            else
                            {
                                subMenu.setName("Sign In");
                                subMenu.setWapLink("signin");
                            }
                        }

                        // The alert count is pushed to the adapter even when the sign in/out row
                        // was not found.
                        adapter.updateAlertCount(alertsCount);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure here, including a list whose adapter is not set yet, is logged at debug
            // level and the rest of the update is skipped.
            HSNLog.logDebugMessage2(LOG_CAT, ex.getMessage());
        }
    }

    private void displayNavigationErrorMessage()
    {
        try
        {
            // Without a listener no dialog appears, and the list stays without menu rows.
            if (mBaseActListener != null)
            {
                ErrorCallback callbackListener = new ErrorCallback()
                {
                   @Override
                    public void onCancel()
                    {
                        // Cancel closes the host activity; try again repeats the navigation load,
                        // which can bring this dialog back if it fails again.
                        mActivity.finish();
                    }

                    @Override
                    public void onTryAgain()
                    {
                        loadNavigationData();
                    }
                };

                mBaseActListener.showDataErrorDialog(callbackListener, "the Account Page", false);
            }
        }
        catch (ClassCastException cCE)
        {
            HSNLog.logDebugMessage2(LOG_CAT, "Unable to cast activity to AccountViewActivity");
        }
        catch (Exception ex)
        {
            HSNLog.logDebugMessage2(LOG_CAT, ex.getMessage());
        }
    }

    private void displayAlertDialog()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setTitle("HSN Push Notifications");
        alertDialog.setMessage("To enable push notification from HSN, please enable in settings.");
        alertDialog.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The screen opened is this app's own details page in system settings, identified
                // by its package name.
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                // The result goes to the host activity under its request code, not to this
                // fragment.
                getActivity().startActivityForResult(intent, AccountViewActivity.REQUEST_NOTIFICATION_SETTINGS);
            }
        });
        alertDialog.setNegativeButton("No Thanks", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        alertDialog.create();

        android.app.AlertDialog alert = alertDialog.show();
        // The message view exists only after show(), so the text is centered on the dialog already
        // shown.
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        if (messageText != null)
        {
            messageText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Re-reads the system notification switch and, if notifications are now allowed, applies the
     * same preference, Localytics and row changes as the enable row; while still blocked it does
     * nothing.
     */
    public void updateEnablePushFromSettings()
    {
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();

        // If notifications are still blocked, the toggle keeps its "Enable" state. Otherwise push
        // is turned on as the enable row does.
        if (areNotificationsEnabled)
        {
            HSNPrefsPush.setPushUserWants();
            Localytics.setNotificationsDisabled(false);

            ListView accountListView = (ListView) mActivity.findViewById(R.id.account_list_view);
            if (accountListView != null)
            {
                // HeaderViewListAdapter's count includes the header, so count minus one is the
                // last row, the push toggle. For example, a header plus five rows gives count 6
                // and reads position 5.
                SubMenu subMenu = (SubMenu) accountListView.getItemAtPosition(accountListView.getAdapter().getCount() - 1); // last = notification position
                if (subMenu != null)
                {
                    subMenu.setName("Disable Push Notifications");
                    subMenu.setType("disablepush");
                    refreshListView();
                }
            }
        }
    }

    private void refreshListView()
    {
        ListView accountListView = (ListView) mActivity.findViewById(R.id.account_list_view);
        if (accountListView != null)
        {
            refreshListView(accountListView);
        }
    }

    private void refreshListView(ListView listView)
    {
        try
        {
            // Rows are edited in place, so notifying the wrapped adapter redraws the new names
            // without rebuilding the list; a missing or unexpected adapter is caught and logged.
            ListAdapter listAdapter = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();

            if (listAdapter != null && listAdapter instanceof AccountViewAdapter)
            {
                // Refresh Adapter for List View
                ((AccountViewAdapter) listAdapter).notifyDataSetChanged();
            }
        }
        catch (Exception ex)
        {
            HSNLog.logErrorMessage2(LOG_CAT, ex);
        }
    }

}
