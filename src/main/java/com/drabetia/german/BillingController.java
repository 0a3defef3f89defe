/*
 * Sells and restores one in-app product that unlocks every locked scenario in
 * SharedClass.phrasebean, using a BillingManager. init builds the manager unless Google Play
 * services is missing, disabled or invalid. Once setup finishes, it loads the product's price into
 * static fields and syncs existing purchases. startPurchase and startRestore later ask for
 * purchases again. Every answer arrives in the single onPurchasesUpdated callback, which picks its
 * handling from the query_inventory, isRestore and isRestore2 flags set just before each query.
 * Outcomes lock or unlock ScenarioBeans, send per-scenario "paid" or "refunded" messages to
 * SharedClass.updateDB_timeHandler, set SharedClass.pro, and (outside the startup sync) post a
 * summary to purchaseresult_timeHandler, which shows the result dialog.
 */
package com.drabetia.german;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.drabetia.german.util.Base64;
import com.drabetia.german.util.Base64DecoderException;
import com.drabetia.german.util.BillingManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

public class BillingController {

	/**
	 * Created only in init, and only when Play services is usable. Otherwise it stays null and
	 * support_billing stays false, so startPurchase and startRestore take their not-supported path
	 * instead of touching it.
	 */
	private BillingManager biller;
	/**
	 * Becomes true only inside the setup-finished callback, so purchase or restore requests made
	 * before setup completes show the not-supported dialog. It is reset to false if setup's
	 * queries throw.
	 */
	private boolean support_billing;

	/**
	 * Product id read from the pro_name string resource. Purchases are matched against it in the
	 * startup sync, restore and pre-purchase check branches.
	 */
	private String pro_id;
	/**
	 * Copy of pro_id used to launch the purchase flow and to match purchases in the
	 * purchase-result branch.
	 */
	private String use_pro_id;
	private String pro_id_promo;
	private String package_name;
	/**
	 * Read from resources and then Base64-decoded in init. If decoding fails, the raw resource
	 * text is kept.
	 */
	private String public_key;

	/**
	 * Lets callers poll isReady. It is set true once the price lookup answers, fails or throws, or
	 * immediately when Play services is unavailable. init clears it otherwise.
	 */
	private boolean ready;
	
	/**
	 * When true, onPurchasesUpdated treats the answer as the silent startup sync. It is set just
	 * before setup's queryPurchases and cleared by startPurchase and startRestore before they
	 * query.
	 */
	private boolean query_inventory;

	/**
	 * Selects the restore branch of onPurchasesUpdated, which reports every outcome in a dialog.
	 * Only startRestore sets it; startPurchase and handlePurchase clear it.
	 */
	private boolean isRestore =false;
	/**
	 * Selects the pre-purchase check branch: if the product is already owned, the result is shown
	 * without buying; otherwise handlePurchase opens the purchase flow.
	 */
	private boolean isRestore2 =false;

	/**
	 * Static, so every controller instance shares the last fetched price. The SKU response
	 * callback resets the string to empty before filling it.
	 */
	private static String price="";
	private static long price_num;
	private static String currency="";

	private static String price_promo="";
	private static long price_num_promo;
	private static String currency_promo="";

	/**
	 * Source of resources, system services, tracker context and dialog parent. init(boolean,
	 * Activity) can swap it.
	 */
	private Activity activity;
	
	/**
	 * Only stores the activity; no billing work happens until init runs.
	 */
	public BillingController(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Re-points the controller at a new activity before initialising, so later dialogs, toasts and
	 * resource lookups use that activity.
	 */
	public void init(boolean query_inventory, Activity activity) {
		this.activity = activity;
		init(query_inventory);
	}
	
	/**
	 * Asynchronous: it returns before billing is usable. The listener below does the real work
	 * once the manager reports setup and purchase results.
	 */
	public void init(boolean query_inventory) {
		// Create the billing helper with our context

		if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)==ConnectionResult.SERVICE_DISABLED
		   || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)==ConnectionResult.SERVICE_INVALID
		   || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)==ConnectionResult.SERVICE_MISSING) {
			// When Play services is missing, disabled or invalid, billing is skipped entirely.
			// ready is raised so waiting callers continue, while biller stays null and
			// support_billing stays false.
			ready = true;
			return;
		}

		this.query_inventory = query_inventory;
		// Stays false until the SKU details response, or one of the failure paths inside the setup
		// callback, sets it back.
		ready = false;
		package_name = activity.getPackageName();
		pro_id = activity.getResources().getString(R.string.pro_name);
		use_pro_id = pro_id;
		public_key = activity.getResources().getString(R.string.public_key);
		try {
			// Decodes with the platform default charset. A Base64DecoderException is logged and
			// leaves public_key as the undecoded resource text.
			public_key = new String (Base64.decode(public_key));
		} catch (Base64DecoderException e1) {
			SharedClass.appendLog(e1);
		}

        // The listener receives three callbacks. Setup completion triggers the price and purchase
        // queries, every purchase query or purchase flow result comes back through
        // onPurchasesUpdated, and consume results arrive in onConsumeFinished.
        biller = new BillingManager(activity, new BillingManager.BillingUpdatesListener() {
            // Runs once the billing client is connected. It first requests the price for pro_id
            // asynchronously, then synchronously marks query_inventory and asks for owned
            // purchases.
            @Override
            public void onBillingClientSetupFinished() {
                try {
					support_billing = true;
					// IAB is fully set up. Now, let's get an inventory of stuff we own.
					SharedClass.appendLog("init query Setup successful. Querying inventory.");
                    try {
                        // The price request covers only the single product id.
                        ArrayList<String> skuList = new ArrayList<> ();
                        skuList.add(pro_id);
                        biller.querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuList, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                // Clearing the strings first means a failed or empty response
                                // leaves getPrice returning "". price_num and currency are not
                                // reset, so they keep their previous values.
                                price = "";
                                price_promo = "";
                                SharedClass.appendLog("Query inventory finished.");
                                try {
                                    // On any non-OK code, ready is raised and the prices stay
                                    // empty.
                                    if (responseCode != BillingClient.BillingResponse.OK) {
                                        ready = true;
                                        SharedClass.appendLog("Failed to query inventory: "+responseCode);
                                        return;
                                    }

                                    price="";
                                    // Only entries whose SKU equals pro_id are used, and a later
                                    // match overwrites an earlier one. For example, an entry
                                    // priced at 2990000 micros stores that number in price_num,
                                    // and getPriceNum then reports 2.99.
                                    for (SkuDetails details : skuDetailsList) {
                                        if(details.getSku().equals(pro_id)) {
                                            if(details.getSku().equals(pro_id)) {
                                                price = details.getPrice();
                                                price_num = details.getPriceAmountMicros();
                                                currency = details.getPriceCurrencyCode();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    SharedClass.appendLog(e);
                                }
                                // Reached after both success and a caught exception, so ready is
                                // raised whatever happened while reading the list.
                                ready = true;
                            }
                        });

                    }catch (IllegalStateException e) {
                        // If the asynchronous price request cannot even be issued, ready is raised
                        // here, because no response callback was registered.
                        SharedClass.appendLog(e);
                        ready = true;
                    }
                    // Must be set before queryPurchases so the answer is routed to the silent sync
                    // branch rather than a purchase or restore branch.
                    BillingController.this.query_inventory = true;
					biller.queryPurchases();
				} catch (Exception e) {
					// Any other failure during setup marks billing unsupported and raises ready,
					// so later start calls show the not-supported dialog.
					support_billing=false;
					SharedClass.appendLog(e);
					ready = true;
				}
            }

            // All purchase answers land here. The branch is chosen in a fixed order:
            // query_inventory first (startup sync), then isRestore (restore), then not isRestore2
            // (result of a launched purchase flow), else the pre-purchase check started by
            // startPurchase.
            @Override
            public void onPurchasesUpdated(List<Purchase> purchases, int responseCode) {
                if(BillingController.this.query_inventory) {
                    SharedClass.appendLog("Query inventory was successful ."+responseCode);
                    // In the sync branch, codes other than OK and ITEM_ALREADY_OWNED return
                    // without changing unlock state or SharedClass.pro.
                    if(responseCode!=BillingClient.BillingResponse.OK && responseCode!=BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
                        return;
                    }
                    try {
                        if(responseCode==BillingClient.BillingResponse.OK) {
                            // The first purchase whose SKU equals pro_id unlocks every
                            // still-locked scenario, sets SharedClass.pro and returns. Later
                            // purchases are not examined.
                            for(Purchase purchase : purchases) {
                                SharedClass.appendLog("sku "+purchase.getSku());
                                if (purchase.getSku().equals(pro_id)) {
                                    SharedClass.appendLog("find iap");
                                    // found pro
									SharedClass.sendTrackerEvent(activity, "Restore Purchase action", "Transaction Status", "Restore Purchase successfully");
                                    if (SharedClass.phrasebean != null) {
                                        CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
                                        for (int i = 0; i < categoryBean.length; i++) {
                                            ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
                                            for (int j = 0; j < scenarioBean.length; j++) {
                                                if (!scenarioBean[j].getUnlock()) {
                                                    // Each unlocked scenario produces its own message
                                                    // carrying action "paid" and the scenario id. If
                                                    // updateDB_timeHandler is null, the change exists
                                                    // only in memory.
                                                    Bundle bundle = new Bundle();
                                                    Message msg = new Message();
                                                    scenarioBean[j].setUnlock(true);
                                                    scenarioBean[j].setPending(false);
                                                    bundle.putString("action", "paid");
                                                    bundle.putString("id", scenarioBean[j].getSid());
                                                    msg.setData(bundle);
                                                    if (SharedClass.updateDB_timeHandler != null) {
                                                        SharedClass.updateDB_timeHandler.sendMessage(msg);
                                                    }
                                                }
                                            }
                                        }

                                    }

                                    SharedClass.pro = true;
                                    return;
                                }
							}
                            // not matching
                            if (SharedClass.phrasebean != null) {
                                CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
                                for (int i = 0; i < categoryBean.length; i++) {
                                    ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
                                    for (int j = 0; j < scenarioBean.length; j++) {
                                        // Only unlocked scenarios whose type is not "unlock" are
                                        // relocked. A scenario of type "unlock" keeps its unlocked
                                        // state, while any other unlocked type is set locked and
                                        // reported as "refunded".
                                        if (scenarioBean[j].getUnlock() && !scenarioBean[j].getType().equals("unlock")) {
                                            Bundle bundle = new Bundle();
                                            Message msg = new Message();

                                            scenarioBean[j].setUnlock(false);
                                            scenarioBean[j].setPending(false);
                                            bundle.putString("action", "refunded");
                                            bundle.putString("id", scenarioBean[j].getSid());
                                            msg.setData(bundle);

                                            if (SharedClass.updateDB_timeHandler != null) {
                                                SharedClass.updateDB_timeHandler.sendMessage(msg);
                                            }
                                        }
                                    }
                                }

                            }

                            SharedClass.pro = false;
                            // Called after pro is cleared, so the ad parameters are computed from
                            // the non-pro state.
                            SharedClass.setAdsParemeter(activity);
						}else if(responseCode==BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
							SharedClass.sendTrackerEvent(activity, "Restore Purchase action", "Transaction Status", "Restore Purchase successfully");
                            if (SharedClass.phrasebean != null) {
                                CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
                                for (int i = 0; i < categoryBean.length; i++) {
                                    ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
                                    for (int j = 0; j < scenarioBean.length; j++) {
                                        if (!scenarioBean[j].getUnlock()) {
                                            Bundle bundle = new Bundle();
                                            Message msg = new Message();
                                            scenarioBean[j].setUnlock(true);
                                            scenarioBean[j].setPending(false);
                                            bundle.putString("action", "paid");
                                            bundle.putString("id", scenarioBean[j].getSid());
                                            msg.setData(bundle);
                                            if (SharedClass.updateDB_timeHandler != null) {
                                                SharedClass.updateDB_timeHandler.sendMessage(msg);
                                            }
                                        }
                                    }

                                }

                            }
                            SharedClass.pro = true;
                        }
                    } catch (Exception e) {
						SharedClass.appendLog(e);
                    }

                }else if(isRestore) {
                    // A failed restore query is tracked and reported as an "error" dialog that
                    // includes the response code, then handling stops.
                    if( responseCode!=BillingClient.BillingResponse.OK && responseCode!=BillingClient.BillingResponse.ITEM_ALREADY_OWNED ) {
                        SharedClass.sendTrackerEvent(activity, "Restore Purchase action", "Restore Purchase Failed", "Restore Purchase Failed: "+responseCode);
                        try {
                            Message msg = new Message ();
                            Bundle bundle = new Bundle ();
                            bundle.putString("message", "Restore Purchase Failed: "+responseCode);
                            bundle.putString ("action", "error");
                            msg.setData(bundle);
                            if (purchaseresult_timeHandler != null) {
                                purchaseresult_timeHandler.sendMessage(msg);
                            }
                        }catch (Exception e) {
                        }
                        return;
                    }
                    SharedClass.appendLog("Query inventory finished.");
                    try {
                        SharedClass.appendLog("Query inventory was successful.");
                        // On OK, a purchase matching pro_id unlocks all scenarios and posts a
                        // "paid" summary using the purchase_result_success text.
                        if (responseCode==BillingClient.BillingResponse.OK) {
                            for(Purchase purchase : purchases) {
                                if (purchase.getSku().equals(pro_id)) {
                                    // found pro
                                    SharedClass.sendTrackerEvent(activity, "Restore Purchase action", "Transaction Status", "Restore Purchase successfully");

                                    if (SharedClass.phrasebean != null) {
                                        CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
                                        for (int i = 0; i < categoryBean.length; i++) {
                                            ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
                                            for (int j = 0; j < scenarioBean.length; j++) {
                                                if (!scenarioBean[j].getUnlock()) {
                                                    Bundle bundle = new Bundle();
                                                    Message msg = new Message();
                                                    scenarioBean[j].setUnlock(true);
                                                    scenarioBean[j].setPending(false);
                                                    bundle.putString("action", "paid");
                                                    bundle.putString("id", scenarioBean[j].getSid());
                                                    msg.setData(bundle);
                                                    if (SharedClass.updateDB_timeHandler != null) {
                                                        SharedClass.updateDB_timeHandler.sendMessage(msg);
                                                    }
                                                }
                                            }

                                        }

                                    }

                                    SharedClass.pro = true;
                                    String message = "";
                                    if (activity != null) {
                                        message = message+activity.getResources().getString(R.string.purchase_result_success);
                                    }
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("action", "paid");
                                    bundle.putString("message", message+"");
                                    msg.setData(bundle);
                                    if (purchaseresult_timeHandler != null) {
                                        purchaseresult_timeHandler.sendMessage(msg);
                                    }
                                    return;
                                }
                            }

                        }else if(responseCode==BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
                            SharedClass.sendTrackerEvent(activity, "Restore Purchase action", "Transaction Status", "Restore Purchase successfully");
                            if (SharedClass.phrasebean != null) {
                                CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
                                for (int i = 0; i < categoryBean.length; i++) {
                                    ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
                                    for (int j = 0; j < scenarioBean.length; j++) {
                                        if (!scenarioBean[j].getUnlock()) {
                                            Bundle bundle = new Bundle();
                                            Message msg = new Message();
                                            scenarioBean[j].setUnlock(true);
                                            scenarioBean[j].setPending(false);
                                            bundle.putString("action", "paid");
                                            bundle.putString("id", scenarioBean[j].getSid());
                                            msg.setData(bundle);

                                            if (SharedClass.updateDB_timeHandler != null) {
                                                SharedClass.updateDB_timeHandler.sendMessage(msg);
                                            }
                                        }
                                    }
                                }
                            }
                            SharedClass.pro = true;
                            String message = "";
                            if (activity != null) {
                                message = message+activity.getResources().getString(R.string.purchase_result_success);
                            }

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "paid");
                            bundle.putString("message", message+"");
                            msg.setData(bundle);
                            if (purchaseresult_timeHandler != null) {
                                purchaseresult_timeHandler.sendMessage(msg);
                            }
                            return;
                        }

                        // Reached only when an OK answer held no matching purchase. The user sees
                        // the purchase_result_fail_restore text as an error, and unlock state is
                        // left as it was.
                        String message = ""+activity.getResources().getString(R.string.purchase_result_fail_restore);
                        // not found pro
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "error");
                        bundle.putString("message", message+"");
                        msg.setData(bundle);
                        if (purchaseresult_timeHandler != null) {
                            purchaseresult_timeHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                    }
                }else if(!isRestore2) {
                    // handle pro
                    try {
                        // Handles the answer to the purchase flow opened by handlePurchase, which
                        // clears both mode flags. On OK, only a purchase matching use_pro_id is
                        // acted on.
                        if (responseCode==BillingClient.BillingResponse.OK) {
                            for(Purchase purchase : purchases) {
                                SharedClass.appendLog("sku "+purchase.getSku());
                                if (purchase.getSku().equals(use_pro_id)) {
                                    long time_in_milli =0l;
                                    String message = "";
                                    Bundle bundle = new Bundle();

                                    time_in_milli = purchase.getPurchaseTime();
                                    // A purchase time not later than the device clock counts as
                                    // bought. A purchase time of 1000 with a clock at 2000 unlocks
                                    // everything. A time after the current clock takes the other
                                    // path, which relocks non-"unlock" scenarios and reports
                                    // "refunded".
                                    if(time_in_milli<=System.currentTimeMillis()) {
                                        // bought
                                        SharedClass.sendTrackerEvent(activity, "Purchase action", "Transaction Status", "Complete Purchase successfully");
                                        // SharedClass.iap_type 1 is tracked under the "New model"
                                        // label; any other value uses "Current model".
                                        if (SharedClass.iap_type == 1) {
                                            SharedClass.sendTrackerEvent(activity, "New model", "Purchase action", "Purchased");
                                        } else {
                                            SharedClass.sendTrackerEvent(activity, "Current model", "Purchase action", "Purchased");
										}
                                        //if pro
                                        if (SharedClass.phrasebean != null) {
                                            CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
                                            for (int i = 0; i < categoryBean.length; i++) {
                                                ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
                                                for (int j = 0; j < scenarioBean.length; j++) {
                                                    if (!scenarioBean[j].getUnlock()) {
                                                        Bundle bundle2 = new Bundle();
                                                        Message msg = new Message();

                                                        scenarioBean[j].setUnlock(true);
                                                        scenarioBean[j].setPending(false);
                                                        bundle2.putString("action", "paid");
                                                        bundle2.putString("id", scenarioBean[j].getSid());
                                                        msg.setData(bundle2);
                                                        if (SharedClass.updateDB_timeHandler != null) {
                                                            SharedClass.updateDB_timeHandler.sendMessage(msg);
                                                        }
                                                    }
                                                }

                                            }

                                        }

                                        SharedClass.pro = true;
                                        if (activity != null) {
                                            message = message+activity.getResources().getString(R.string.purchase_result_success);
                                        }else {
                                            // Fallback text used when no activity is available to
                                            // supply the localized string.
                                            message = message+"Purchase is successful! Thank you!";
                                        }


                                        bundle.putString("action", "paid");
                                    }else {
                                        if (SharedClass.phrasebean != null) {
                                            CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
                                            for (int i = 0; i < categoryBean.length; i++) {
                                                ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
                                                for (int j = 0; j < scenarioBean.length; j++) {
                                                    if (scenarioBean[j].getUnlock() && !scenarioBean[j].getType().equals("unlock")) {
                                                        Bundle bundle2 = new Bundle();
                                                        Message msg = new Message();

                                                        scenarioBean[j].setUnlock(false);
                                                        scenarioBean[j].setPending(false);
                                                        bundle2.putString("action", "refunded");
                                                        bundle2.putString("id", scenarioBean[j].getSid());
                                                        msg.setData(bundle2);

                                                        if (SharedClass.updateDB_timeHandler != null) {
                                                            SharedClass.updateDB_timeHandler.sendMessage(msg);
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                        SharedClass.pro = false;
                                        if (activity != null) {
                                            message = message+activity.getResources().getString(R.string.purchase_result_success);
                                        }

                                        // Both outcomes share one bundle. Its action is "paid" or
                                        // "refunded", and the message is added just before
                                        // posting.
                                        bundle.putString("action", "refunded");
                                    }

                                    Message msg = new Message();
                                    bundle.putString("message", message+"");
                                    msg.setData(bundle);
                                    if (purchaseresult_timeHandler != null) {
                                        purchaseresult_timeHandler.sendMessage(msg);
                                    }
                                    return ;
                                }
                            }

							// An OK answer with no matching purchase, including an empty list, is
							// tracked as a payment failure and shown as a "cancel" with the
							// purchase_result_cancel text.
							SharedClass.sendTrackerEvent(activity, "Purchase action", "Payment Failed", "Payment Failed: "+responseCode);
							Message msg = new Message();
							Bundle bundle = new Bundle();
							String message = "";
							if (activity != null) {
								message = message+activity.getResources().getString(R.string.purchase_result_cancel);
							}else {
								message = message+"Purchase cancelled!";
							}
							bundle.putString("action", "cancel");
							bundle.putString("message", message+"");
							msg.setData(bundle);
							if (purchaseresult_timeHandler != null) {
								purchaseresult_timeHandler.sendMessage(msg);
							}
							return ;
                        }else if(responseCode==BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
							SharedClass.sendTrackerEvent(activity, "Purchase action", "Transaction Status", "Restore Purchase successfully");
                            //if pro
                            String message = "";
                            Bundle bundle = new Bundle();

                            if (SharedClass.phrasebean != null) {
                                CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
                                for (int i = 0; i < categoryBean.length; i++) {
                                    ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
                                    for (int j = 0; j < scenarioBean.length; j++) {
                                        if (!scenarioBean[j].getUnlock()) {
                                            Bundle bundle2 = new Bundle();
                                            Message msg = new Message();

                                            scenarioBean[j].setUnlock(true);
                                            scenarioBean[j].setPending(false);
                                            bundle2.putString("action", "paid");
                                            bundle2.putString("id", scenarioBean[j].getSid());
                                            msg.setData(bundle2);

                                            if (SharedClass.updateDB_timeHandler != null) {
                                                SharedClass.updateDB_timeHandler.sendMessage(msg);
                                            }
                                        }
                                    }
                                }
                            }

                            SharedClass.pro = true;
                            if (activity != null) {
                                message = message+activity.getResources().getString(R.string.purchase_result_success);
                            }
                            bundle.putString("action", "paid");
                            Message msg = new Message();
                            bundle.putString("message", message+"");
                            msg.setData(bundle);
                            if (purchaseresult_timeHandler != null) {
                                purchaseresult_timeHandler.sendMessage(msg);
                            }
                            return ;
                        }else {
							// Any other response code is tracked here and then falls through to
							// the generic error dialog below.
							SharedClass.sendTrackerEvent(activity, "Purchase action", "Payment Failed", "Payment Failed: "+responseCode);
                        }
                    }catch (Exception e) {
                        return;
                    }

                    // Generic error for failed purchase-flow codes. It uses the purchase_cancel
                    // text, or "Payment Failed" when no activity is available.
                    try {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        if (activity != null) {
                            bundle.putString("message", activity.getResources().getString(R.string.purchase_cancel));
                        }else {
                            bundle.putString("message", "Payment Failed");
                        }
                        bundle.putString("action", "error");
                        msg.setData(bundle);
                        if (purchaseresult_timeHandler != null) {
                            purchaseresult_timeHandler.sendMessage(msg);
                        }
                    }catch (Exception e) {
                    }
                }else /*isRestore2*/ {
                    // handle error
                    if(responseCode!=BillingClient.BillingResponse.OK && responseCode!=BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
						// In the pre-purchase check, a failed purchase query does not stop the
						// purchase: it is tracked and the purchase flow opens directly.
						SharedClass.sendTrackerEvent(activity, "Restore Purchase action", "Restore Purchase Failed", "Restore Purchase Failed: "+responseCode);
                        handlePurchase();
                        return;
                    }
                    SharedClass.appendLog("Query inventory finished.");
                    try {
                        SharedClass.appendLog("Query inventory was successful.");
                        // If the check finds pro_id already owned, the user gets the "paid" result
                        // without being charged again, and no purchase flow is opened.
                        if (responseCode==BillingClient.BillingResponse.OK) {
                            for(Purchase purchase : purchases) {
                                if (purchase.getSku().equals(pro_id)) {
                                    // found pro
									SharedClass.sendTrackerEvent(activity, "Restore Purchase action", "Transaction Status", "Restore Purchase successfully");

                                    if (SharedClass.phrasebean != null) {
                                        CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
                                        for (int i = 0; i < categoryBean.length; i++) {
                                            ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
                                            for (int j = 0; j < scenarioBean.length; j++) {
                                                if (!scenarioBean[j].getUnlock()) {
                                                    Bundle bundle = new Bundle();
                                                    Message msg = new Message();
                                                    scenarioBean[j].setUnlock(true);
                                                    scenarioBean[j].setPending(false);
                                                    bundle.putString("action", "paid");
                                                    bundle.putString("id", scenarioBean[j].getSid());
                                                    msg.setData(bundle);
                                                    if (SharedClass.updateDB_timeHandler != null) {
                                                        SharedClass.updateDB_timeHandler.sendMessage(msg);
                                                    }
                                                }
                                            }

                                        }

                                    }

                                    SharedClass.pro = true;
                                    String message = "";
                                    if (activity != null) {
                                        message = message+activity.getResources().getString(R.string.purchase_result_success);
                                    }
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("action", "paid");
                                    bundle.putString("message", message+"");
                                    msg.setData(bundle);
                                    if (purchaseresult_timeHandler != null) {
                                        purchaseresult_timeHandler.sendMessage(msg);
                                    }
                                    return;
                                }
                            }

                        }else if(responseCode==BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
							SharedClass.sendTrackerEvent(activity, "Restore Purchase action", "Transaction Status", "Restore Purchase successfully");
                            if (SharedClass.phrasebean != null) {
                                CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
                                for (int i = 0; i < categoryBean.length; i++) {
                                    ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
                                    for (int j = 0; j < scenarioBean.length; j++) {
                                        if (!scenarioBean[j].getUnlock()) {
                                            Bundle bundle = new Bundle();
                                            Message msg = new Message();
                                            scenarioBean[j].setUnlock(true);
                                            scenarioBean[j].setPending(false);
                                            bundle.putString("action", "paid");
                                            bundle.putString("id", scenarioBean[j].getSid());
                                            msg.setData(bundle);

                                            if (SharedClass.updateDB_timeHandler != null) {
                                                SharedClass.updateDB_timeHandler.sendMessage(msg);
                                            }
                                        }
                                    }
                                }
                            }
                            SharedClass.pro = true;
                            String message = "";
                            if (activity != null) {
                                message = message+activity.getResources().getString(R.string.purchase_result_success);
                            }
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "paid");
                            bundle.putString("message", message+"");
                            msg.setData(bundle);
                            if (purchaseresult_timeHandler != null) {
                                purchaseresult_timeHandler.sendMessage(msg);
                            }
                            return;
                        }
                    }catch (Exception e) {
                    }
                    // Reached when the check found no owned product, or when an exception was
                    // swallowed above. handlePurchase then opens the purchase flow, whose result
                    // comes back through the purchase-result branch.
                    handlePurchase();
                }
            }

            // Consume results are ignored; no state depends on them.
            @Override
            public void onConsumeFinished(String token, int result) {

            }
        });
	}

	/**
	 * Starts a purchase in two steps. It first queries owned purchases with isRestore2 set, and
	 * only if nothing matching is owned does the callback open the purchase flow. The mode flags
	 * are reset first so a stale flag cannot misroute the answer.
	 */
	public void startPurchase() {
		isRestore =false;
		query_inventory = false;
		isRestore2 =false;

		// Without any connected network, a toast is shown and nothing else happens, including no
		// pending marks.
		if(!checkConnection()) {
			Toast.makeText(activity, R.string.error_internet, Toast.LENGTH_SHORT).show();
			return;
		} else if(getSupportBilling() && SharedClass.phrasebean!=null) {

			CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
			for (int i = 0; i < categoryBean.length; i++) {
				ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
				for(int j=0;j <scenarioBean.length;j++) {
					if (!scenarioBean[j].getUnlock()) {
						// Locked scenarios are marked pending while the check and purchase run.
						// purchaseresult_timeHandler clears the marks when a result is shown.
						scenarioBean[j].setPending(true);
					}
				}
			}

			SharedClass.sendTrackerEvent(activity, "Purchase action", "Prepare Payment", "Tap Check Price");

			// Set before queryPurchases so the answer is handled as the pre-purchase check.
			isRestore2 = true;
			isRestore = false;
			try {
            	biller.queryPurchases();
            } catch (Exception e) {
				SharedClass.appendLog(e);
				// If queryPurchases throws, the pending marks set above are undone, since no
				// callback will clear them.
				if (SharedClass.phrasebean != null) {
					CategoryBean[] categoryBean2 = SharedClass.phrasebean.getCategoryBeanArray();
					for (int i = 0; i < categoryBean2.length; i++) {
						ScenarioBean[] scenarioBean = categoryBean2[i].getScenarioBeanArray();
						for(int j=0;j <scenarioBean.length;j++) {
							if (!scenarioBean[j].getUnlock()) {
								scenarioBean[j].setPending(false);
							}
						}
					}

				}
            }
			return;
		}

		// Reached when billing is unsupported or phrasebean is null. Either way, the
		// purchase_error_support dialog is shown, and failures while building it are swallowed.
		SharedClass.sendTrackerEvent(activity, "Purchase action", "Prepare Payment", "Not Support Billing");

		// Show an error to the user here.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			LayoutInflater li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			builder.setTitle(R.string.purchase_result);
			builder.setMessage(R.string.purchase_error_support);
			builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}catch (Exception e) {
		}
	}



	/**
	 * Clears both mode flags before launching, so the flow's result takes the purchase-result
	 * branch in onPurchasesUpdated. If the launch throws, it is silently ignored and no dialog
	 * appears.
	 */
	private void handlePurchase() {
		isRestore =false;
		isRestore2 =false;
		try {
			SharedClass.appendLog("straart purchase "+use_pro_id);
			biller.initiatePurchaseFlow(use_pro_id, BillingClient.SkuType.INAPP);
		}catch (Exception e) {
		}
	}

	/**
	 * Restore needs a network connection and supported billing. It queries purchases with
	 * isRestore set, and the answer is always reported through purchaseresult_timeHandler.
	 */
	public void startRestore() {
		query_inventory = false;

		if(checkConnection()) {
			if(getSupportBilling()) {
				SharedClass.sendTrackerEvent(activity, "Purchase action", "Prepare Payment", "Tap Restore Purchase");

				// Set before queryPurchases so the answer reaches the restore branch. isRestore2
				// is cleared because it would otherwise be ignored only thanks to branch order.
				isRestore = true;
				isRestore2 = false;
				try {
					biller.queryPurchases();
				} catch (Exception e) {
					// If the query throws, any pending marks left from an earlier purchase attempt
					// are cleared. No dialog is shown.
					if (SharedClass.phrasebean != null) {
						CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
						for (int i = 0; i < categoryBean.length; i++) {
							ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
							for(int j=0;j <scenarioBean.length;j++) {
								if (!scenarioBean[j].getUnlock()) {
									scenarioBean[j].setPending(false);
								}
							}
						}
					}
				}
			}else {
				SharedClass.sendTrackerEvent(activity, "Purchase action", "Prepare Payment", "Not Support Billing");

				// Show an error to the user here.
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					LayoutInflater li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					builder.setTitle(R.string.purchase_result);
					builder.setMessage(R.string.purchase_error_support);
					builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

					AlertDialog dialog = builder.create();
					dialog.show();
				}catch (Exception e) {
				}
			}
		}else {
			// A toast is shown when no network is connected.
			Toast.makeText(activity, R.string.error_internet, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that constructs the controller. Billing callbacks post here and the dialog is shown on that
	 * thread.
	 */
	private Handler purchaseresult_timeHandler = new Handler() {
		public void handleMessage( final Message msg ) {
			super.handleMessage(msg);
			Bundle b = msg.getData();

			// Every summary message, whatever its action, first clears the pending mark from
			// scenarios that are still locked.
			if (SharedClass.phrasebean != null) {
    			CategoryBean[] categoryBean = SharedClass.phrasebean.getCategoryBeanArray();
				for (int i = 0; i < categoryBean.length; i++) {
					ScenarioBean[] scenarioBean = categoryBean[i].getScenarioBeanArray();
					for(int j=0;j <scenarioBean.length;j++) {
						if (!scenarioBean[j].getUnlock()) {
							scenarioBean[j].setPending(false);
						}
					}
				}
			}

			// Any failure while building or showing the dialog, such as a finishing activity, is
			// swallowed and no result is shown.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				LayoutInflater li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				String title = activity.getResources().getString(R.string.purchase_result);
				// A "paid" result gets the rate_result title; every other action keeps the
				// purchase_result title.
				if (b.getString("action").equals("paid")) {
					title = activity.getResources().getString(R.string.rate_result);
				}

				builder.setTitle(title);
				builder.setMessage(b.getString("message"));
				if (b.getString("action").equals("paid")) {
					builder.setNeutralButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

			        		// After a successful purchase, the OK button opens the like dialog if
			        		// the user has not rated yet. Otherwise it goes back, but only on
			        		// screens that SharedClass.isLargeScreen does not report as large.
			        		if(!SharedClass.rated) {
			        			SharedClass.openLikeDialog(activity, 1);
			        		}else {
			        			if(!SharedClass.isLargeScreen(activity)) {
			        				activity.onBackPressed();
			        			}
			        		}
						}
					});
				}else {
					builder.setNeutralButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}


				AlertDialog dialog = builder.create();
				dialog.show();
			} catch (Exception e) {
			}
		}
	};


	/**
	 * Returns null when Play services was unavailable at init, or before init has run.
	 */
	public BillingManager getBiller() {
		return biller;
	}


	/**
	 * False until the setup callback runs, and false again if setup's queries threw.
	 */
	public boolean getSupportBilling() {
		return support_billing;
	}

	public boolean isReady() {
    	return ready;
    }

	public String getPrice() {
		return price;
	}


	public String getCurrecny() {
		return currency;
	}


	/**
	 * Converts the stored micro-units to whole currency units. For example, 2990000 becomes 2.99,
	 * and 0 before any successful query gives 0.0.
	 */
	public double getPriceNum() {
		return (double)price_num/1000000;
	}


	public String getPricePromo() {
		return price_promo;
	}

	public String getCurrecnyPromo() {
		return currency_promo;
	}

	public double getPriceNumPromo() {
		return (double)price_num_promo/1000000;
	}


	/**
	 * Releases the billing manager. Exceptions are swallowed, and nothing happens when biller was
	 * never created.
	 */
	public void clear() {

		try {
			if (biller!=null) {
				biller.destroy();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is connected. An empty
	 * array yields false.
	 */
	private boolean checkConnection() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] activeNetwork = connectivityManager.getAllNetworkInfo();

		for(NetworkInfo info : activeNetwork){
			if(info.isConnected()) return true;
		}
    	return false;
	}
}
