/*
 * Implements the gdx-pay PurchaseManager on top of the RuStore billing SDK. The constructor
 * connects only if an initial check on the activity passes. connect creates the billing API and
 * sets the active flag when purchases are reported available. An install call made before that
 * point is parked and replayed by connect. install loads the configured offers into a map keyed by
 * product id, which getInformation, purchase and purchaseRestore then read. Purchases and restores
 * report their results to the stored PurchaseObserver and record paid purchases on the CardGame.
 */
package com.raldavik.mkenin.cardgames;

import Kc.a_2;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.InvalidItemException;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import app.products.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.billingclient.model.product.ProductType;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseAvailabilityResult;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState;

import app.ui.RuStorePurchase;

public class RuStoreBillingManager implements PurchaseManager, PurchasesUpdatedListener {
 private final Activity activity;
 private final CardGame gameContext;
 private PurchaseObserver observer;
 private a_2 billingApi;
 private id.a_2 ruStoreClient;
 /**
  * Set only after the product query in install succeeds; together with active it forms
  * installed().
  */
 private boolean productsLoaded;
 /**
  * Product id to Product. It is filled by install and never cleared, so reinstalling overwrites
  * entries with the same id.
  */
 private Map products = new HashMap<>();
 private b_2 billingSession;
 private PlatformBridge.PurchaseListener pendingCallback;
 /**
  * Set true only when availability reports Available, and false on any other result or failure.
  */
 private boolean active;
 /**
  * Holds the arguments of an install call made while not ready, so connect can replay it.
  */
 private PurchaseManagerConfig pendingConfig;
 private boolean pendingRestore;

 public RuStoreBillingManager(Activity activity, CardGame gameContext) {
  this.activity = activity;
  this.gameContext = gameContext;

  // If this check returns false, connect is never called, billingApi stays null, and isReady stays
  // false for this instance.
  if (!nd.e_2.a.a(activity)) {
   active = false;
   return;
  }

  connect(null);
 }

 public void recordPurchase(String sku, float price) {
 }
 @Override
 public void purchase(String identifier) {
  // Returns silently when not ready or before the products have loaded; the observer is not told.
  if (!isReady() || !installed()) return;

  String skuInternal = identifier;

  billingSession.s(identifier, null, 1, "")
    .k(paymentResult -> {
     Gdx.app.log("Purchase", "rustore addOnSuccessListener");

     // Any result other than PaymentResult.Success is reported as a cancellation.
     if (paymentResult instanceof PaymentResult.Success) {
      RuStorePurchase processedPurchase = new RuStorePurchase((PaymentResult) paymentResult);
      b_2 session = billingApi.c();
      session.q(((PaymentResult.Success) paymentResult).getPurchaseId())
        .k(p -> {
         Purchase purchaseObj = (Purchase) p;
         // Only the PAID state leads to an observer call here; any other state ends without
         // notifying it.
         if (purchaseObj.getPurchaseState() == PurchaseState.PAID) {
          gameContext.keepRustorePurchase(skuInternal);
          observer.handlePurchase(processedPurchase.getTransaction());
          // The amount is cut to an int and then widened to the float parameter.
          recordPurchase(purchaseObj.getProductId(), purchaseObj.getAmount().intValue());

          // consume if consumable
          if (products.containsKey(skuInternal) && ((Product) products.get(skuInternal)).getProductType() == ProductType.CONSUMABLE) {
           // Runs only for products whose stored type is CONSUMABLE. Both outcomes of this call
           // are ignored.
           billingSession.j(((PaymentResult.Success) paymentResult).getPurchaseId(), "")
             .k(aVoid -> {})
             .j(e -> {});
          }
         }
        })
        .j(e -> {
         observer.handlePurchaseCanceled();
        });
     } else {
      observer.handlePurchaseCanceled();
     }
    })
    .j(e -> {
     Gdx.app.log("Purchase", "rustore addOnFailureListener");
     // The requested identifier is wrapped in the error so the observer can tell which item
     // failed.
     observer.handlePurchaseError(new InvalidItemException(identifier));
    });
 }

 @Override
 public Information getInformation(String productId) {
  // Returns null both when billing is not ready and when the id was not among the loaded products.
  if (!isReady()) return null;
  Gdx.app.log("RuStoreBilling", "get info " + productId);
  if (products.containsKey(productId)) {
   Product specs = (Product) products.get(productId);
   Gdx.app.log("RuStoreBilling", "find info " + productId);
   // Example: a loaded product with title T, description D and price label P yields Information(T,
   // D, P).
   return new Information(specs.getTitle(), specs.getDescription(), specs.getPriceLabel());
  }
  return null;

 }

 @Override
 public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoRestore) {
  // The observer is stored even when not ready, so the replay from connect and later callbacks can
  // use it.
  this.observer = observer;
  if (!isReady()) {
   pendingConfig = config;
   pendingRestore = autoRestore;
   Gdx.app.log("RuStoreBilling", "install false, billing not active");
   return;
  }
  Gdx.app.log("RuStoreBilling", "install");
  // The product list is requested for the identifiers of every offer in the config, in offer
  // order.
  ruStoreClient = billingApi.b();
  int size = config.getOfferCount();
  List ids = new ArrayList<>();
  for (int i = 0; i < size; i++) {
   ids.add(config.getOffer(i).getIdentifier());
  }
  // If the query fails, only the listener saved by the latest connect call hears of it; without
  // one, the failure goes unreported.
  ruStoreClient.a(ids)
    .k(productsList -> {
     for (Product soldProduct : (List<Product>) productsList) {
      products.put(soldProduct.getProductId(), soldProduct);
     }
     // billingSession is created here, so purchase, which requires installed(), always finds it
     // set.
     billingSession = billingApi.c();
     Gdx.app.log("RuStoreBilling", "installed");
     productsLoaded = true;
    }).j(t -> {
     if (pendingCallback != null) pendingCallback.onFailure();
    });
 }

 @Override
 public boolean installed() {
  return active && productsLoaded;
 }

 @Override
 public String storeName() {
  return "RuStore";
 }

 public void connect(PlatformBridge.PurchaseListener callback) {
  // Replaced on every call, including with null from the constructor.
  pendingCallback = callback;
  // An already active connection answers at once without creating a new billing API.
  if (active) {
   if (callback != null) callback.onSuccess();
   return;
  }
  billingApi = Kc.b_2.a.a(activity, "YOUR_CONSOLE_APP_ID", "cardgames", null, null, false);
  kd.a_2.a(a_2.a).k(result -> {
   if (result instanceof PurchaseAvailabilityResult.Available) {
    active = true;
    Gdx.app.log("RuStoreBilling", "active = true");
    // Replays an install that arrived before billing became active, using the observer that
    // install stored.
    if (pendingConfig != null) install(observer, pendingConfig, pendingRestore);
    if (callback != null) callback.onSuccess();
   } else {
    active = false;
   }
  }).j(e -> active = false);
 }

 public boolean isReady() {
  // billingApi is null when the constructor's check failed, so this also covers that case.
  return active && billingApi != null;
 }

 @Override
 public void purchaseRestore() {
  if (!isReady()) return;
  // A new session replaces the one from install before the purchase list is read.
  billingSession = billingApi.c();
  billingSession.r()
    .k(p -> {
     List transactions = new ArrayList<>();
     int count = 0;
     for (Purchase purchase : (List<Purchase>) p) {
      if (purchase.getPurchaseState() == PurchaseState.PAID) {
       // A PAID purchase is skipped entirely, with no record and no transaction, when the game's
       // internetServerGame setting is false.
       if (!gameContext.settings.internetServerGame) continue;
       recordPurchase(purchase.getProductId(), purchase.getAmount().intValue());
       // consume if consumable
       if (products.containsKey(purchase.getProductId()) && ((Product) products.get(purchase.getProductId())).getProductType() == ProductType.CONSUMABLE) {
        // The purchase is kept on the game only for CONSUMABLE products here, unlike purchase(),
        // which keeps every paid SKU.
        gameContext.keepRustorePurchase(purchase.getProductId());
        billingSession.j(purchase.getPurchaseId(), "")
          .k(aVoid -> {})
          .j(e -> {});
       }
       RuStorePurchase processed = new RuStorePurchase(purchase);
       transactions.add(processed.getTransaction());
       // count grows with each added transaction, so it always equals the list size and toArray
       // fills an array of exactly that length.
       count++;
      } else if (purchase.getPurchaseState() == PurchaseState.CONFIRMED) {
       RuStorePurchase processed = new RuStorePurchase(purchase);
       transactions.add(processed.getTransaction());
       count++;
      }
     }
     // An empty result, or no installed observer, means handleRestore is not called, and failures
     // are ignored, so the caller gets no signal in those cases.
     if (observer != null && !transactions.isEmpty()) {
      observer.handleRestore((Transaction[]) transactions.toArray(new Transaction[count]));
     }
    }).j(t -> {
    });
 }

 public void onActivityResult(Intent data) {
  // Forwards the result intent only while ready.
  if (isReady() && billingApi != null) {
   billingApi.a(data);
  }
 }

 @Override
 public void dispose() {

 }

 @Override
 public void onPurchasesUpdated(BillingResult billingResult, List purchases) {

 }
}
