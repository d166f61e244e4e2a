/*
 * Receives billing callbacks and, for the premium screen, turns the first queried SKU into a Play
 * Billing purchase launch. Each callback casts the shared target to the type it needs.
 * startPremiumPurchase shows the SKU title and price, then, only when the activity's premium flag
 * is set, builds BillingFlowParams, checks the client's capabilities and assembles the buy-intent
 * Bundle. It then runs the request off-thread, waits up to five seconds and starts
 * ProxyBillingActivity with the returned intent. Any failure is reported once through
 * billingClient.broadcastFailure.
 */
package app.counter.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultCallback;

import billing.BuyIntentCallable;
import billing.LegacyBuyIntentCallable;
import billing.PurchaseResult;
import billing.PurchaseResults;
import billing.PurchaseUpdateListener;
import billing.SkuDetailsListener;
import billingutil.ArrayReadOnlyList;
import billingutil.BillingUtils;
import billingutil.ReadOnlyList;
import billingutil.ReadOnlyListIterator;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetailsParams;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.welvaren.daycounter.activities.MultipleCountdownActivity;
import com.welvaren.daycounter.activities.PremiumActivity;
import com.welvaren.daycounter.app.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// Callbacks for purchase updates, activity results and the premium purchase flow
public final class PurchaseFlowHandler implements ActivityResultCallback, SkuDetailsListener, PurchaseUpdateListener {
	/**
	 * The target is untyped so one class can serve several owners. Calling a method whose cast
	 * does not match the stored object throws ClassCastException.
	 */
	public final Object target;

	public PurchaseFlowHandler(final Object target) {
		this.target = target;
	}

	/**
	 * The result is ignored; only the purchase list is handed to App.handlePurchases.
	 */
	@Override
	public void onPurchasesUpdated(final PurchaseResult result, final List purchases) {
		((App)target).handlePurchases(purchases);
	}

	/**
	 * The activity is recreated whatever the result holds.
	 */
	@Override
	public void onActivityResult(final Object rawResult) {
		final MultipleCountdownActivity target = (MultipleCountdownActivity)this.target;
		target.recreate();
	}

	/**
	 * Nothing happens unless the response code is 0 and at least one SKU came back, and only the
	 * first SKU is ever used.
	 */
	public void startPremiumPurchase(PurchaseResult result, List skusDetails) {
		final PremiumActivity target = (PremiumActivity) this.target;
		if(result.responseCode == 0 && skusDetails != null && !skusDetails.isEmpty()) {
			SkuDetails details = (SkuDetails) skusDetails.get(0);
			target.detailsText.setText(String.format("%s %s", details.parsedJson.optString("title"), details.parsedJson.optString("price")));
			// Without the premium flag the method stops after updating the text, and no purchase
			// is started.
			if(target.premium) {
				// The purchase is built around a one-element list holding the first SKU.
				ArrayList<SkuDetails> detailsPara = new ArrayList<>();
				detailsPara.add(details);
				if (detailsPara.isEmpty()) {
					throw new IllegalArgumentException("Details of the products must be provided.");
				}
				if (detailsPara.contains(null)) {
					throw new IllegalArgumentException("SKU cannot be null.");
				}
				// With exactly one SKU this branch is skipped. The type and package-name checks
				// only run for lists of two or more.
				if (detailsPara.size() > 1) {
					final SkuDetails firstSkuDetails = detailsPara.get(0);

					String skuType = firstSkuDetails.getType();
					final int detailsParaSize = detailsPara.size();
					for (int i = 0; i < detailsParaSize; i++) {
						final SkuDetails currentSkuDetails = detailsPara.get(i);
						// Any product in the list can be a subscription for Play Pass; skip subscription type
						// check in that case.
						if (skuType.equals("play_pass_subs") ||
								currentSkuDetails.getType().equals("play_pass_subs")) {
							continue;
						}
						if (!skuType.equals(currentSkuDetails.getType())) {
							throw new IllegalArgumentException("SKUs should have the same type.");
						}
					}

					// The package-name check uses the same Play Pass exemption, still keyed on the
					// first SKU's type.
					final String skuPackageName = firstSkuDetails.getPackageName();
					final int detailsParamsLength = detailsPara.size();
					for (int i = 0; i < detailsParamsLength; i++) {
						final SkuDetails currentSkuDetails = detailsPara.get(i);
						// Any product in the list can be a subscription for Play Pass; skip package name
						// check in that case.
						if (skuType.equals("play_pass_subs") ||
								currentSkuDetails.getType().equals("play_pass_subs")) {
							continue;
						}
						if (!skuPackageName.equals(currentSkuDetails.getPackageName())) {
							throw new IllegalArgumentException("All SKUs must have the same package name.");
						}
					}
				}
				// Only skuDetailsList and hasSkuPackageName depend on the SKU. Account id, profile
				// id, old purchase token, proration mode and the VR flag stay null, 0 or false, so
				// the extra-params check below turns on hasSkuPackageName alone. Example: an SKU
				// with a non-empty package name on a client without extraParamsSupported fails
				// with EXTRA_PARAMS_NOT_SUPPORTED.
				final BillingFlowParams flowParams = new BillingFlowParams();
				flowParams.hasSkuPackageName = !detailsPara.get(0).getPackageName().isEmpty();
				flowParams.obfuscatedAccountId = null;
				flowParams.obfuscatedProfileId = null;
				flowParams.oldSkuPurchaseToken = null;
				flowParams.replaceSkusProrationMode = 0;
				flowParams.skuDetailsList = new ArrayList<>(detailsPara);
				flowParams.vrPurchaseFlow = false;
				flowParams.productDetailsParamsList = ArrayReadOnlyList.EMPTY;
				final BillingClientImpl billingClient = (BillingClientImpl) target.billingClient;
				PurchaseResult failure;
				// Control flow uses labeled blocks. "break failed" jumps to the broadcast with
				// failure set, "break notConnected" sets SERVICE_DISCONNECTED first, and a plain
				// return skips both.
				failed: {
					notConnected: {
						// A client that is not ready falls straight through to
						// SERVICE_DISCONNECTED.
						if (billingClient.isReady()) {
							final ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
							skuDetailsList.addAll(flowParams.skuDetailsList);
							final ReadOnlyList productDetailsList = flowParams.productDetailsParamsList;
							final Iterator<SkuDetails> skuIterator = skuDetailsList.iterator();
							final SkuDetails firstSku = skuIterator.hasNext() ? skuIterator.next() : null;
							final ReadOnlyListIterator productIterator = productDetailsList.iterator();
							final ProductDetailsParams firstProduct =
									(ProductDetailsParams) (productIterator.hasNext() ? productIterator.next() : null);
							// The list holds the one SKU added above, so firstSku is set here.
							Objects.requireNonNull(firstSku);
							final String productId = firstSku.parsedJson.optString("productId");
							final String type = firstSku.getType();
							// The capability checks run in a fixed order, and the first
							// unsupported feature decides the failure code.
							if (type.equals("subs") && !billingClient.subscriptionsSupported) {
								BillingUtils.logWarning("BillingClient", "Current client doesn't support subscriptions.");
								failure = PurchaseResults.SUBSCRIPTIONS_NOT_SUPPORTED;
								break failed;
							}
							if ((flowParams.vrPurchaseFlow || flowParams.obfuscatedAccountId != null
									|| flowParams.obfuscatedProfileId != null || flowParams.replaceSkusProrationMode != 0
									|| flowParams.hasSkuPackageName) && !billingClient.extraParamsSupported) {
								BillingUtils.logWarning("BillingClient", "Current client doesn't support extra params for buy intent.");
								failure = PurchaseResults.EXTRA_PARAMS_NOT_SUPPORTED;
								break failed;
							}
							if (skuDetailsList.size() > 1 && !billingClient.multiItemPurchasesSupported) {
								BillingUtils.logWarning("BillingClient", "Current client doesn't support multi-item purchases.");
								failure = PurchaseResults.MULTI_ITEM_NOT_SUPPORTED;
								break failed;
							}
							if (!productDetailsList.isEmpty() && !billingClient.productDetailsSupported) {
								BillingUtils.logWarning("BillingClient",
										"Current client doesn't support purchases with ProductDetails.");
								failure = PurchaseResults.PRODUCT_DETAILS_NOT_SUPPORTED;
								break failed;
							}
							// Alternative billing relies on the same extra-params support as the
							// Bundle path below.
							final boolean alternativeBilling = billingClient.alternativeBillingEnabled;
							if (alternativeBilling && !billingClient.extraParamsSupported) {
								BillingUtils.logWarning("BillingClient", "Current client doesn't support alternative billing.");
								failure = PurchaseResults.ALTERNATIVE_BILLING_NOT_SUPPORTED;
								break failed;
							}
							Activity launchingActivity;
							Handler handler;
							Callable callable;
							// Clients with extra-params support get a Bundle-based request. Older
							// ones get LegacyBuyIntentCallable with just the product id and type.
							if (billingClient.extraParamsSupported) {
								final boolean apiV9Supported = billingClient.apiV9Supported;
								final boolean pendingPurchasesEnabled = billingClient.pendingPurchasesEnabled;
								final String libraryVersion = billingClient.libraryVersion;
								final Bundle bundle = new Bundle();
								bundle.putString("playBillingLibraryVersion", libraryVersion);
								final int prorationMode = flowParams.replaceSkusProrationMode;
								// Optional keys are only written when they hold a non-default
								// value, so the Bundle carries the library version plus whatever
								// applies.
								if (prorationMode != 0) {
									bundle.putInt("prorationMode", prorationMode);
								}
								if (!TextUtils.isEmpty(flowParams.obfuscatedAccountId)) {
									bundle.putString("accountId", flowParams.obfuscatedAccountId);
								}
								if (!TextUtils.isEmpty(flowParams.obfuscatedProfileId)) {
									bundle.putString("obfuscatedProfileId", flowParams.obfuscatedProfileId);
								}
								if (flowParams.vrPurchaseFlow) {
									bundle.putBoolean("vr", true);
								}
								if (!TextUtils.isEmpty(null)) {
									bundle.putStringArrayList("skusToReplace",
											new ArrayList<>(Arrays.asList(new String[]{null})));
								}
								if (!TextUtils.isEmpty(flowParams.oldSkuPurchaseToken)) {
									bundle.putString("oldSkuPurchaseToken", flowParams.oldSkuPurchaseToken);
								}
								if (!TextUtils.isEmpty(null)) {
									bundle.putString("oldSkuPurchaseId", null);
								}
								if (!TextUtils.isEmpty(null)) {
									bundle.putString("paymentsPurchaseParams", null);
								}
								// Pending purchases are only requested when the client supports
								// API 9 and has them enabled.
								if (apiV9Supported && pendingPurchasesEnabled) {
									bundle.putBoolean("enablePendingPurchases", true);
								}
								if (alternativeBilling) {
									bundle.putBoolean("enableAlternativeBilling", true);
								}
								// The per-SKU lists are filled in step, one entry per SKU even
								// when the value is empty, so index i points to the same SKU in
								// each. The has-flags decide whether a list is attached at all.
								// Example: a single SKU with no offer_type gives optInt 0,
								// hasOfferType stays false and SKU_OFFER_TYPE_LIST is not added.
								if (!skuDetailsList.isEmpty()) {
									final ArrayList<String> skuDetailsTokens = new ArrayList<>();
									final ArrayList<String> offerIdTokens = new ArrayList<>();
									final ArrayList<String> offerIds = new ArrayList<>();
									final ArrayList<Integer> offerTypes = new ArrayList<>();
									final ArrayList<String> serializedDocIds = new ArrayList<>();
									boolean hasOfferIdToken = false;
									boolean hasOfferId = false;
									boolean hasOfferType = false;
									boolean hasSerializedDocId = false;
									for (SkuDetails skuDetails : skuDetailsList) {
										// Unlike the other lists, skuDetailsTokens only takes
										// non-empty tokens, so its indexes need not line up with
										// the SKUs.
										if (!skuDetails.parsedJson.optString("skuDetailsToken").isEmpty()) {
											skuDetailsTokens.add(skuDetails.parsedJson.optString("skuDetailsToken"));
										}
										// The offer token is read from offerIdToken and, if that
										// is empty, from offer_id_token.
										String offerIdToken = skuDetails.parsedJson.optString("offerIdToken");
										if (offerIdToken.isEmpty()) {
											offerIdToken = skuDetails.parsedJson.optString("offer_id_token");
										}
										final String offerId = skuDetails.parsedJson.optString("offer_id");
										final int offerType = skuDetails.parsedJson.optInt("offer_type");
										final String serializedDocId = skuDetails.parsedJson.optString("serializedDocid");
										offerIdTokens.add(offerIdToken);
										hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
										offerIds.add(offerId);
										hasOfferId |= !TextUtils.isEmpty(offerId);
										offerTypes.add(Integer.valueOf(offerType));
										hasOfferType |= offerType != 0;
										hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
										serializedDocIds.add(serializedDocId);
									}
									launchingActivity = target;
									if (!skuDetailsTokens.isEmpty()) {
										bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
									}
									if (hasOfferIdToken) {
										bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
									}
									if (hasOfferId) {
										bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
									}
									if (hasOfferType) {
										bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
									}
									if (hasSerializedDocId) {
										bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
									}
									// The first SKU goes in as the primary productId. Only the
									// rest go in additionalSkus, so with one SKU neither list is
									// added.
									if (skuDetailsList.size() > 1) {
										final ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
										final ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
										for (int i = 1; i < skuDetailsList.size(); i++) {
											additionalSkus.add(skuDetailsList.get(i).parsedJson.optString("productId"));
											additionalSkuTypes.add(skuDetailsList.get(i).getType());
										}
										bundle.putStringArrayList("additionalSkus", additionalSkus);
										bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
									}
								} else {
									launchingActivity = target;
									final ArrayList<String> additionalSkus = new ArrayList<>(productDetailsList.size() - 1);
									final ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsList.size() - 1);
									final ArrayList<String> skuDetailsTokens = new ArrayList<>();
									final ArrayList<String> offerIdTokens = new ArrayList<>();
									if (productDetailsList.size() > 0) {
										final ProductDetailsParams productParams =
												(ProductDetailsParams) productDetailsList.get(0);
										throw null;
									}
									bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
									if (!skuDetailsTokens.isEmpty()) {
										bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
									}
									if (!additionalSkus.isEmpty()) {
										bundle.putStringArrayList("additionalSkus", additionalSkus);
										bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
									}
								}
								// An offer-token list needs offerTokenSupported, otherwise the
								// launch fails with OFFER_TOKEN_NOT_SUPPORTED.
								if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.offerTokenSupported) {
									failure = PurchaseResults.OFFER_TOKEN_NOT_SUPPORTED;
									break failed;
								}
								boolean hasSkuPackageName;
								// This local flag, taken from the first SKU, is what makes API
								// version 15 possible below.
								if (!TextUtils.isEmpty(firstSku.getPackageName())) {
									bundle.putString("skuPackageName", firstSku.getPackageName());
									hasSkuPackageName = true;
								} else {
									if (firstProduct != null) {
										throw null;
									}
									hasSkuPackageName = false;
								}
								if (!TextUtils.isEmpty(null)) {
									bundle.putString("accountName", null);
								}
								// A proxy package named in the launching activity's intent is
								// passed on with its installed version name. An unknown package is
								// recorded as "package not found", and a null intent is only
								// logged.
								final Intent activityIntent = launchingActivity.getIntent();
								if (activityIntent == null) {
									BillingUtils.logWarning("BillingClient", "Activity's intent is null.");
								} else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
									final String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
									bundle.putString("proxyPackage", proxyPackage);
									try {
										bundle.putString("proxyPackageVersion",
												billingClient.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
									} catch (PackageManager.NameNotFoundException e) {
										bundle.putString("proxyPackageVersion", "package not found");
									}
								}
								int apiVersion;
								// The API version is picked from the highest level down. Here the
								// product-details list is empty, so a client with apiV15Supported
								// and an SKU with a package name gets 15. Otherwise it gets 9 if
								// supported, else 7 for a VR flow or 6.
								if (billingClient.productDetailsSupported && !productDetailsList.isEmpty()) {
									apiVersion = 17;
								} else if (billingClient.apiV15Supported && hasSkuPackageName) {
									apiVersion = 15;
								} else if (billingClient.apiV9Supported) {
									apiVersion = 9;
								} else {
									apiVersion = flowParams.vrPurchaseFlow ? 7 : 6;
								}
								final BuyIntentCallable buyIntentCallable =
										new BuyIntentCallable(billingClient, apiVersion, productId, type, flowParams, bundle);
								handler = billingClient.uiThreadHandler;
								callable = buyIntentCallable;
							} else {
								launchingActivity = target;
								final LegacyBuyIntentCallable legacyBuyIntentCallable =
										new LegacyBuyIntentCallable(billingClient, productId, type);
								handler = billingClient.uiThreadHandler;
								callable = legacyBuyIntentCallable;
							}
							// The callable runs asynchronously with a 5000 ms limit, and get then
							// blocks this thread for up to 5000 ms waiting for the response
							// Bundle.
							final Future future = billingClient.executeAsync(callable, 5000L, null, handler);
							try {
								final Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
								final int responseCode = BillingUtils.getResponseCode(response, "BillingClient");
								final String debugMessage = BillingUtils.getDebugMessage(response, "BillingClient");
								// A non-zero response code is broadcast directly with its code and
								// message. The method then returns, so the labeled failure path is
								// never used for it.
								if (responseCode != 0) {
									BillingUtils.logWarning("BillingClient",
											"Unable to buy item, Error response code: " + responseCode);
									final PurchaseResult error = new PurchaseResult();
									error.responseCode = responseCode;
									error.debugMessage = debugMessage;
									billingClient.broadcastFailure(error);
									return;
								}
								// The PendingIntent from the response is launched through
								// ProxyBillingActivity started from the premium activity.
								final Intent intent = new Intent(launchingActivity, ProxyBillingActivity.class);
								intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
								launchingActivity.startActivity(intent);
							} catch (TimeoutException | CancellationException e) {
								// A timeout or cancellation is reported as TIMEOUT.
								BillingUtils.logWarning("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
								failure = PurchaseResults.TIMEOUT;
								break failed;
							} catch (Exception e) {
								// Any other exception is treated as a lost connection through the
								// notConnected label.
								BillingUtils.logWarning("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
								break notConnected;
							}
							// A successful launch returns here and skips the failure broadcast.
							return;
						}
					}
					// This is reached when the client was not ready or the request threw an
					// unexpected exception.
					failure = PurchaseResults.SERVICE_DISCONNECTED;
				}
				// Each failed attempt triggers exactly one broadcast, with the code chosen above.
				billingClient.broadcastFailure(failure);
			}
		}
	}
}
