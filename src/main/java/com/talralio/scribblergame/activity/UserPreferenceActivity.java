/*
 * Shows the player's profile screen. onCreate fills the name and avatar from
 * Prefs.sharedPreferences and wires each button to a bottom-sheet dialog or an action. Avatar and
 * name edits write straight back to those preferences, and the avatar is also copied into
 * GameState.avatar. Donation rows call startDonation, which drives the object in billingProcessor
 * (built in onCreate with this activity as its c.c_2 handler) and reports outcomes through that
 * handler's h and l methods. l then tries to consume the product and thanks the user. onDestroy
 * tries to unbind billingProcessor's service, and findCachedView memoizes view lookups in
 * viewCache for the activity's lifetime.
 */
package com.talralio.scribblergame.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BasicGridItem;
import com.afollestad.materialdialogs.bottomsheets.BottomSheetsKt;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talralio.scribblergame.R;
import app.game.GameConstants;
import ui.helpers.MessageColors;
import ui.helpers.Prefs;
import app.game.state.GameState;
import com.talralio.scribblergame.utils.ClearFocusEditText;

import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import g.c.a.a.a.c;
import g.c.a.a.a.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Implements c.c_2 so that it can be passed as the last constructor argument of billingProcessor;
 * h, l, d and j are the overrides of that interface.
 */
public final class UserPreferenceActivity extends AppCompatActivity implements c.c_2 {
   /**
    * Assigned in onCreate and used by startDonation, l and onDestroy; it stays null until onCreate
    * reaches its construction, which onDestroy checks for.
    */
   public c billingProcessor;
   /**
    * Created lazily by findCachedView; it maps a view id to the view found for it.
    */
   public HashMap viewCache;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.layout_user_preference);
      // Built before any listener is wired, so donation taps always find billingProcessor set.
      this.billingProcessor = new c(this, this.getString(R.string.license_key), this);
      ((TextView)this.findCachedView(R.id.username_text)).setText(Prefs.sharedPreferences.getString("PREF_MEMBER_NAME", ""));
      final ImageView avatarImage = (ImageView)this.findViewById(R.id.change_avatar_image);
      // Reads the stored AVATAR value, which defaults to 0 when unset, and maps it to a drawable
      // through GameConstants.drawableIds; with no entry for that value, the IllegalStateException
      // below ends onCreate before any button is wired.
      Integer avatarResId = GameConstants.drawableIds.get(Prefs.sharedPreferences.getInt("AVATAR", 0));
      if(avatarResId == null) {
         throw new IllegalStateException("");
      }
      avatarImage.setImageResource(avatarResId);
      // Builds one grid cell per drawableIds value, in the map's iteration order, each with an
      // empty label; the index handed to the grid callback is a position in this list.
      final List<BasicGridItem> avatarItems = new ArrayList<>();
      for(Number drawableId : GameConstants.drawableIds.values()) {
         avatarItems.add(new BasicGridItem(drawableId.intValue(), ""));
      }

      ((MaterialButton)this.findCachedView(R.id.btn_change_avatar)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Each tap builds a new bottom sheet, so only the avatar list from onCreate is shared
            // between dialogs.
            MaterialDialog dialog = new MaterialDialog(UserPreferenceActivity.this, new BottomSheet(LayoutMode.WRAP_CONTENT));
            dialog.title(R.string.choose_avatar, null);
            dialog.cornerRadius(20.0F, null);
            BottomSheetsKt.gridItems(dialog, avatarItems, R.integer.custom_grid_width, null, true, new Function3<MaterialDialog, Integer, BasicGridItem, Unit>() {
               @Override
               public Unit invoke(MaterialDialog receiver, Integer index, BasicGridItem item) {
                  avatarImage.setImageResource(item.getIconRes());
                  // Avatars are stored one-based
                  int avatar = index + 1;
                  // Worked case: tapping the first cell (index 0) stores AVATAR = 1 and sets
                  // GameState.avatar = 1; apply() writes the preference in the background.
                  SharedPreferences.Editor editor = Prefs.sharedPreferences.edit();
                  editor.putInt("AVATAR", avatar);
                  editor.apply();
                  GameState.avatar = avatar;
                  return Unit.INSTANCE;
               }
            });
            dialog.show();
         }
      });
      ((FloatingActionButton)this.findCachedView(R.id.btn_change_username)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            final MaterialDialog dialog = new MaterialDialog(UserPreferenceActivity.this, new BottomSheet(LayoutMode.WRAP_CONTENT));
            dialog.cornerRadius(20.0F, null);
            // Reuses the join-game dialog layout; its label, hint and button text are replaced
            // below to turn it into a rename prompt.
            DialogCustomViewExtKt.customView(dialog, R.layout.dialog_join_game, null, true, false, false, false);
            dialog.show();
            TextView usernameText = (TextView)dialog.findViewById(R.id.enter_game_id_text);
            usernameText.setText(UserPreferenceActivity.this.getString(R.string.enter_new_username));
            final ClearFocusEditText usernameEdit = (ClearFocusEditText)dialog.findViewById(R.id.gameid_edit_text);
            usernameEdit.setHint(UserPreferenceActivity.this.getString(R.string.username));
            TextView currentUsername = (TextView)UserPreferenceActivity.this.findCachedView(R.id.username_text);
            // Prefills the field from the name currently on screen rather than rereading
            // preferences.
            usernameEdit.setText(currentUsername.getText().toString());
            usernameEdit.requestFocus();
            Button saveUserName = (MaterialButton)dialog.findViewById(R.id.join_game_button);
            saveUserName.setText(UserPreferenceActivity.this.getString(R.string.save_username));
            saveUserName.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  // Whatever was typed, including an empty string, is shown and saved as
                  // PREF_MEMBER_NAME with no check, then the dialog closes.
                  String username = String.valueOf(usernameEdit.getText());
                  TextView usernameView = (TextView)UserPreferenceActivity.this.findCachedView(R.id.username_text);
                  usernameView.setText(username);
                  SharedPreferences.Editor editor = Prefs.sharedPreferences.edit();
                  editor.putString("PREF_MEMBER_NAME", username);
                  editor.apply();
                  dialog.dismiss();
               }
            });
         }
      });
      ((MaterialButton)this.findCachedView(R.id.btn_support)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The five product rows of layout_donate are looked up after show() and each gets its
            // own listener.
            MaterialDialog dialog = new MaterialDialog(UserPreferenceActivity.this, new BottomSheet(LayoutMode.WRAP_CONTENT));
            dialog.title(R.string.supportdevelopment, null);
            dialog.cornerRadius(14.0F, null);
            DialogCustomViewExtKt.customView(dialog, R.layout.layout_donate, null, false, false, true, false);
            dialog.show();
            LinearLayout iced_lemon_tea = (LinearLayout)dialog.findViewById(R.id.product_iced_lemon_tea);
            LinearLayout coffee = (LinearLayout)dialog.findViewById(R.id.product_coffee);
            LinearLayout burger = (LinearLayout)dialog.findViewById(R.id.product_burger);
            LinearLayout meal = (LinearLayout)dialog.findViewById(R.id.product_meal);
            LinearLayout bigger_meal = (LinearLayout)dialog.findViewById(R.id.product_bigger_meal);
            // Each row passes its own number from 1 to 5, which startDonation turns into a product
            // id; this row gives donation1.
            iced_lemon_tea.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  UserPreferenceActivity.startDonation(UserPreferenceActivity.this, 1);
               }
            });
            coffee.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  UserPreferenceActivity.startDonation(UserPreferenceActivity.this, 2);
               }
            });
            burger.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  UserPreferenceActivity.startDonation(UserPreferenceActivity.this, 3);
               }
            });
            meal.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  UserPreferenceActivity.startDonation(UserPreferenceActivity.this, 4);
               }
            });
            bigger_meal.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  UserPreferenceActivity.startDonation(UserPreferenceActivity.this, 5);
               }
            });
         }
      });
      ((MaterialButton)this.findCachedView(R.id.btn_remove_ads)).setOnClickListener(NoOpClickListener.INSTANCE);
      ((MaterialButton)this.findCachedView(R.id.btn_about)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            MaterialDialog dialog = new MaterialDialog(UserPreferenceActivity.this, new BottomSheet(LayoutMode.WRAP_CONTENT));
            dialog.cornerRadius(20.0F, null);
            DialogCustomViewExtKt.customView(dialog, R.layout.dialog_about, null, true, false, false, false);
            dialog.show();
            // Each button fires an ACTION_VIEW intent for a web page, so the system picks the app
            // that opens it.
            Button btn_github = (MaterialButton)dialog.findViewById(R.id.btn_github);
            Button btn_instagram = (MaterialButton)dialog.findViewById(R.id.btn_instagram);
            Button btn_moreapps = (MaterialButton)dialog.findViewById(R.id.btn_more_apps);
            btn_github.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  UserPreferenceActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/exampledev")));
               }
            });
            btn_instagram.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  UserPreferenceActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampledev/")));
               }
            });
            btn_moreapps.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  UserPreferenceActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en_AU")));
               }
            });
         }
      });
      ((AppCompatImageButton)this.findCachedView(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Sends the back button through onBackPressed, so it shares the music handling and
            // exit transition of the system back key.
            UserPreferenceActivity.this.onBackPressed();
         }
      });
   }

   // Starts the in-app purchase flow for the donation product with the given number
   public static final void startDonation(UserPreferenceActivity activity, int productIndex) {
      // Static but tied to one activity: it reads activity.billingProcessor, so onCreate must have
      // run; results go to billingProcessor.f rather than back to the caller.
      c billingProcessor = activity.billingProcessor;
      // For example, productIndex 2 gives productId donation2, purchase type inapp:donation2 and
      // payload inapp:donation2: followed by a new random UUID, so each attempt carries a distinct
      // payload.
      String productId = "donation" + productIndex;
      // productId always starts with donation and inapp is a literal, so whether anything happens
      // rests on billingProcessor.h(); when it returns false, the tap is ignored with no report.
      if(billingProcessor.h() && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty("inapp")) {
         try {
            String purchaseType = "inapp:" + productId;
            String purchasePayload = purchaseType + ":" + UUID.randomUUID().toString();
            // Hands the payload to billingProcessor.c under a key made from b() plus
            // .purchase.last.v2_6 before the buy bundle is requested.
            billingProcessor.c(billingProcessor.b() + ".purchase.last.v2_6", purchasePayload);
            // Passes 3, billingProcessor.c_3, the product id, the inapp type and the payload to
            // f5; a null bundle ends the method with nothing reported.
            Bundle buyIntentBundle = billingProcessor.b.f5(3, billingProcessor.c_3, productId, "inapp", purchasePayload);
            if(buyIntentBundle != null) {
               int response = buyIntentBundle.getInt("RESPONSE_CODE");
               if(response == 0) {
                  PendingIntent pendingIntent = (PendingIntent)buyIntentBundle.getParcelable("BUY_INTENT");
                  if(pendingIntent != null) {
                     // Launches the returned intent sender for a result with request code 32459; a
                     // missing BUY_INTENT is reported as 103 instead.
                     activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 32459, new Intent(), 0, 0, 0);
                  } else if(billingProcessor.f != null) {
                     billingProcessor.f.h(103, null);
                  }
               } else if(response == 7) {
                  // Already owned: refresh the caches before reporting the purchase
                  g.c.a.a.a.b purchaseCache = billingProcessor.d;
                  // Refreshes d first; e is refreshed only when d lacks the product, and i() runs
                  // only when neither holds it.
                  purchaseCache.h();
                  if(!purchaseCache.b.containsKey(productId)) {
                     g.c.a.a.a.b subscriptionCache = billingProcessor.e;
                     subscriptionCache.h();
                     if(!subscriptionCache.b.containsKey(productId)) {
                        billingProcessor.i();
                     }
                  }

                  // Details come from d; f(details) decides between reporting 104 and passing the
                  // product to the handler's l, which gets details from e when d had none.
                  g_2 details = billingProcessor.g(productId, billingProcessor.d);
                  if(!billingProcessor.f(details)) {
                     Log.i("iabv3", "Invalid or tampered merchant id!");
                     if(billingProcessor.f != null) {
                        billingProcessor.f.h(104, null);
                     }
                  } else if(billingProcessor.f != null) {
                     g_2 purchasedDetails = details == null ? billingProcessor.g(productId, billingProcessor.e) : details;
                     billingProcessor.f.l(productId, purchasedDetails);
                  }
               } else if(billingProcessor.f != null) {
                  // Any response other than 0 or 7 is reported as 101, so the specific code is not
                  // passed on.
                  billingProcessor.f.h(101, null);
               }
            }
         } catch (Exception e) {
            // Any exception from the steps above is logged and reported as 110.
            Log.e("iabv3", "Error in purchase", e);
            c.c_2 handler = billingProcessor.f;
            if(handler != null) {
               handler.h(110, e);
            }
         }
      }
   }

   // Shows billing errors to the user, except code 110
   @Override
   public void h(int errorCode, Throwable error) {
      // Code 110 comes from startDonation's catch block, so those failures are only logged; any
      // other code, for example 104, toasts "Billing Code Error: = 104" on
      // MessageColors.appContext.
      if(errorCode != 110) {
         String message = "Billing Code Error: = " + errorCode;
         Toast.makeText(MessageColors.appContext, message, Toast.LENGTH_SHORT).show();
      }
   }

   // Consumes the purchased product so it can be bought again, then thanks the user
   @Override
   public void l(String productId, g_2 details) {
      // Consumption is tried only when billingProcessor.h() is true and d holds details for the
      // product with a non-empty g; otherwise the method goes straight to the thank-you toast.
      c billingProcessor = this.billingProcessor;
      if(billingProcessor.h()) {
         try {
            g_2 purchaseDetails = billingProcessor.g(productId, billingProcessor.d);
            if(purchaseDetails != null && !TextUtils.isEmpty(purchaseDetails.g)) {
               // A response of 0 also drops the product from d's map and calls d.d(); any other
               // response, for example 5, is logged and passed to billingProcessor.f.h, which in
               // this class's h would toast "Billing Code Error: = 5".
               int response = billingProcessor.b.O6(3, billingProcessor.c_3, purchaseDetails.g);
               if(response == 0) {
                  g.c.a.a.a.b purchaseCache = billingProcessor.d;
                  purchaseCache.h();
                  if(purchaseCache.b.containsKey(productId)) {
                     purchaseCache.b.remove(productId);
                     purchaseCache.d();
                  }

                  Log.d("iabv3", "Successfully consumed " + productId + " purchase.");
               } else {
                  if(billingProcessor.f != null) {
                     billingProcessor.f.h(response, null);
                  }

                  Log.e("iabv3", String.format("Failed to consume %s: error %d", productId, Integer.valueOf(response)));
               }
            }
         } catch (Exception e) {
            Log.e("iabv3", "Error in consumePurchase", e);
            // Exceptions during consumption are reported as 111, a code that this class's h does
            // not filter out, unlike 110.
            c.c_2 handler = billingProcessor.f;
            if(handler != null) {
               handler.h(111, e);
            }
         }
      }

      // Shown on every call, whether consumption was skipped, failed or succeeded.
      String thankYou = this.getString(R.string.thank_you);
      Toast.makeText(MessageColors.appContext, thankYou, Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onBackPressed() {
      // Notifies MusicManager before finishing, so the same exit handling runs for the system back
      // key and for btn_back.
      MusicManager.onScreenExit();
      ActivityCompat.finishAfterTransition(this);
   }

   @Override
   public void onDestroy() {
      // Null when onCreate never reached its construction; the unbind is tried only when h() is
      // true and the h field is set.
      c billingProcessor = this.billingProcessor;
      if(billingProcessor != null) {
         if(billingProcessor.h() && billingProcessor.h != null) {
            try {
               billingProcessor.a_4.unbindService(billingProcessor.h);
            } catch (Exception e) {
               Log.e("iabv3", "Error in release", e);
            }

            // b, the object that startDonation and l call f5 and O6 on, is cleared whether or not
            // unbinding threw.
            billingProcessor.b = null;
         }
      }

      super.onDestroy();
   }

   @Override
   public void d() {
   }

   @Override
   public void j() {
      Log.d("IAP", "Billing Initialized");
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   // Cached view lookup by id
   public View findCachedView(int viewId) {
      // Creating the map on first use lets this run whenever it is called, including from
      // listeners after onCreate.
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(viewId);
      // A null from findViewById is stored as well, but get returns null for it, so that id is
      // looked up again on each call; found views are reused for the activity's lifetime.
      if(view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }
}
