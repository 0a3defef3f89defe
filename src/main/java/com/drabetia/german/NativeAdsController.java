/*
 * Builds native ad views for AdMob, Facebook Audience Network and Flurry ads, and decides which
 * network to ask for an ad. Provider choice reads two parallel comma-separated lists from
 * SharedClass: provider names and cumulative range bounds. A random draw is matched against the
 * bounds, and a second overload walks to the next provider after one that failed. Each public
 * generate method pulls text and image assets from a network-specific ad object and cleans them
 * up. It then hands them to one of the private setUpNativeAdView builders, which inflates a layout
 * and arranges text by how many fields are non-empty. Finally it binds the result to the network
 * SDK; builders and generators log failures through SharedClass.appendLog and return null instead
 * of throwing, so every caller must handle a null view.
 */
package com.drabetia.german;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds only static members and keeps no state of its own. The configuration it reads
 * (native_ad_provider, native_ad_range and the per-network id fields) lives in SharedClass and is
 * re-read on every call, so changes there take effect on the next call.
 */
public class NativeAdsController {

    /**
     * Placeholder images for the suggestion layout. setUpNativeAdView1 shows one of them at random
     * until an ad icon replaces it, and stores the chosen index as the view tag. getRecommendImg
     * uses the array length, so adding or removing entries needs no other change.
     */
    public static int[] recommend_img_list = new int[]{R.drawable.recommend_01, R.drawable.recommend_02,
            R.drawable.recommend_03, R.drawable.recommend_04, R.drawable.recommend_05,
            R.drawable.recommend_06, R.drawable.recommend_07,
            R.drawable.recommend_08, R.drawable.recommend_09, R.drawable.recommend_10};

    /**
     * Returns an array index, not a drawable id: 0..9 with the ten current entries. Callers look
     * up recommend_img_list with it.
     */
    public static int getRecommendImg() {
        // A fresh Random is seeded from another fresh Random's nextInt on every call, and a single
        // bounded int is drawn from it.
        return new Random(new Random().nextInt()).nextInt(recommend_img_list.length);
    }

    public static String getNativeAdsProvider(String provider) {
        // Position n of native_ad_provider pairs with position n of native_ad_range. Math.min
        // clamps each index to the last element, so shorter lists do not throw. For example, a
        // provider string of just "Admob" makes provider1, provider2 and provider3 all "Admob".
        String[] strings = SharedClass.native_ad_provider.split(",");
        String provider1 = strings[Math.min(0, strings.length - 1)].trim();
        String provider2 = strings[Math.min(1, strings.length - 1)].trim();
        String provider3 = strings[Math.min(2, strings.length - 1)].trim();
        String[] ranges = SharedClass.native_ad_range.split(",");
        // Integer.parseInt throws NumberFormatException on a non-numeric entry, and nothing here
        // catches it, so a malformed range string propagates to the caller.
        int bound1 = Integer.parseInt(ranges[Math.min(0, ranges.length - 1)].trim());
        int bound2 = Integer.parseInt(ranges[Math.min(1, ranges.length - 1)].trim());
        int bound3 = Integer.parseInt(ranges[Math.min(2, ranges.length - 1)].trim());

        // Next provider in the chain after the given one; empty when there is none
        if (provider.equals(provider1) && bound1 != bound2) {
            return provider2;
        } else if (provider.equals(provider2) && bound3 != bound2) {
            return provider3;
        } else {
            return "";
        }
    }

    /**
     * Picks the first provider to try for a native ad slot, weighted by the cumulative bounds. The
     * one-argument overload above supplies the next provider once this one fails.
     */
    public static String getNativeAdsProvider() {
        String[] strings = SharedClass.native_ad_range.split(",");
        int bound1 = Integer.parseInt(strings[Math.min(0, strings.length - 1)].trim());
        int bound2 = Integer.parseInt(strings[Math.min(1, strings.length - 1)].trim());
        int bound3 = Integer.parseInt(strings[Math.min(2, strings.length - 1)].trim());
        // pick lies in [0, bound3), so bound3 must be positive or nextInt throws
        // IllegalArgumentException. With ranges "50,80,100": draws 0..49 give provider1 (50%),
        // 50..79 give provider2 (30%), and 80..99 give provider3 (20%).
        int pick = new Random(new Random().nextInt()).nextInt(bound3);
        strings = SharedClass.native_ad_provider.split(",");
        String provider1 = strings[Math.min(0, strings.length - 1)].trim();
        String provider2 = strings[Math.min(1, strings.length - 1)].trim();
        String provider3 = strings[Math.min(2, strings.length - 1)].trim();
        // Logs the three bounds and then the three names, each with the same draw, so the log
        // shows which range the pick landed in.
        SharedClass.appendLog(bound1 + " " + bound2 + " " + bound3 + " " + pick);
        SharedClass.appendLog(provider1 + " " + provider2 + " " + provider3 + " " + pick);
        // Any pick at or above bound1 goes to the later providers. Because pick is always below
        // bound3, the provider3 test in practice only depends on bound3 differing from bound2.
        if (bound1 <= pick) {
            // The bound1 != bound2 guard skips a zero-width provider2 range. With "50,50,100",
            // draws 50..99 fall past provider2 and return provider3.
            if (bound2 > pick && bound1 != bound2)
                return provider2;
            else if (bound3 > pick && bound3 != bound2)
                return provider3;
            else
                return "";
        } else {
            return provider1;
        }
    }

    /**
     * Renders an AdMob unified native ad into the list-item suggestion layout built by
     * setUpNativeAdView1. It then registers that layout's text and icon views on adView as the
     * matching asset views. Returns the inflated layout, not adView, or null when building fails.
     * scaleMin is passed through to size the placeholder image and the item widths.
     */
    public static ViewGroup generateAdmobAd(Activity context, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, float scaleMin) {
        String headline = nativeAd.getHeadline().toString();
        nativeAd.getIcon();
        // Call to action and body are optional in the ad. A missing one becomes "", so the field
        // counting in setUpNativeAdView1 treats it as absent instead of failing.
        String action = nativeAd.getCallToAction() != null ? nativeAd.getCallToAction().toString() : "";
        String body = nativeAd.getBody() != null ? nativeAd.getBody().toString() : "";
        try {
            // Newlines are removed so each field shows on one line; setUpNativeAdView1 repeats the
            // same cleanup on its own copies.
            if (headline != null) {
                headline = headline.replace("\n", "").trim();
            }
            if (body != null) {
                body = body.replace("\n", "").trim();
            }
            if (action != null) {
                action = action.replace("\n", "").trim();
            }

            // Argument order matters: setUpNativeAdView1 takes headline, body and action and
            // chooses its arrangement by how many of them are non-empty.
            ViewGroup frameLayout = NativeAdsController.setUpNativeAdView1(context, headline, body, action, scaleMin);
            if (frameLayout != null) {
                ImageView img_small = frameLayout.findViewById(R.id.item_icon);
                NetworkImageView img_small_network = frameLayout.findViewById(R.id.icon_network);
                // Icon precedence is a drawable with positive intrinsic width and height first,
                // then a non-empty URI. An http or https URI is loaded through Volley's
                // NetworkImageView using the shared ImageLoader; any other URI goes straight to
                // setImageURI. Only one of the two image views is left visible. With no usable
                // icon, the random placeholder set by setUpNativeAdView1 stays.
                if (nativeAd.getIcon() != null) {
                    try {
                        if (nativeAd.getIcon().getDrawable() != null && nativeAd.getIcon().getDrawable().getIntrinsicWidth() > 0 &&
                                nativeAd.getIcon().getDrawable().getIntrinsicHeight() > 0) {
                            // content_margin padding is applied around item_size only when a real
                            // ad icon replaces the placeholder. It overrides the smaller padding
                            // setUpNativeAdView1 sets on non-large screens.
                            frameLayout.findViewById(R.id.item_size).setPadding((int) context.getResources().getDimension(R.dimen.content_margin),
                                    (int) context.getResources().getDimension(R.dimen.content_margin),
                                    (int) context.getResources().getDimension(R.dimen.content_margin),
                                    (int) context.getResources().getDimension(R.dimen.content_margin));
                            img_small.setImageDrawable(nativeAd.getIcon().getDrawable());
                            img_small_network.setVisibility(View.GONE);
                            img_small.setVisibility(View.VISIBLE);
                        } else if (nativeAd.getIcon().getUri() != null && nativeAd.getIcon().getUri().toString().length() > 0) {
                            frameLayout.findViewById(R.id.item_size).setPadding((int) context.getResources().getDimension(R.dimen.content_margin),
                                    (int) context.getResources().getDimension(R.dimen.content_margin),
                                    (int) context.getResources().getDimension(R.dimen.content_margin),
                                    (int) context.getResources().getDimension(R.dimen.content_margin));
                            if (nativeAd.getIcon().getUri().toString().startsWith("http")) {
                                // Get the ImageLoader through your singleton class.
                                ImageLoader mImageLoader = MySingleton.getInstance(context).getImageLoader();
                                img_small_network.setImageUrl(nativeAd.getIcon().getUri().toString(), mImageLoader);
                                img_small_network.setVisibility(View.VISIBLE);
                                img_small.setVisibility(View.GONE);
                            } else {
                                img_small.setImageURI(nativeAd.getIcon().getUri());
                                img_small_network.setVisibility(View.GONE);
                                img_small.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception ex) {
                        // Icon errors are logged and swallowed, so a bad icon still yields a
                        // usable ad showing the placeholder image.
                        SharedClass.appendLog(ex);
                    }
                }
                // Maps layout views onto AdMob asset roles: item_pinyin carries the call to
                // action, and the item_withicon container is the icon view. setNativeAd is called
                // last, after every asset view is assigned.
                adView.setHeadlineView(frameLayout.findViewById(R.id.item_title2));
                adView.setCallToActionView(frameLayout.findViewById(R.id.item_pinyin));
                adView.setBodyView(frameLayout.findViewById(R.id.item_translate2));
                adView.setIconView(frameLayout.findViewById(R.id.item_withicon));
                adView.setNativeAd(nativeAd);

                return frameLayout;
            }
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }
        // Reached only when setUpNativeAdView1 returned null.
        return null;
    }

    /**
     * Builds the banner style from native_ad_layout_banner for an AdMob ad, adding an "Ad" badge
     * in code. The layout is returned with an #FAFAFA background, or null on any failure.
     */
    public static ViewGroup generateAdmobAd2(Activity context, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        String headline = nativeAd.getHeadline().toString();
        String action = nativeAd.getCallToAction() != null ? nativeAd.getCallToAction().toString() : "";
        String body = nativeAd.getBody() != null ? nativeAd.getBody().toString() : "";
        String appName = "";
        if (nativeAd.getAdvertiser() != null) {
            appName = nativeAd.getAdvertiser().toString();
        }
        try {
            if (headline != null) {
                // Html.fromHtml strips markup and decodes entities before trimming. The headline
                // is flattened to one line, while the body keeps its line breaks.
                headline = Html.fromHtml(headline).toString().replace("\n", "").trim();
            }
            if (body != null) {
                body = Html.fromHtml(body).toString().trim();
            }
            if (action != null) {
                action = action.replace("\n", "").trim();
            }

            ViewGroup frameLayout = null;
            // A blank advertiser selects setUpNativeAdView2, which shows headline and body only.
            // Otherwise setUpNativeAdView2b counts the advertiser as a third field and shows it in
            // the advertiser row.
            if (appName.trim().length() == 0) {
                frameLayout = NativeAdsController.setUpNativeAdView2(context, headline, body, action);
            } else {
                frameLayout = NativeAdsController.setUpNativeAdView2b(context, headline, body, action, appName);
            }

            // There is no null check on frameLayout here. If the builder returned null, the
            // exception raised by findViewById lands in the outer catch and the method returns
            // null.
            ImageView img_small = frameLayout.findViewById(R.id.icon);
            NetworkImageView img_small_network = frameLayout.findViewById(R.id.icon_network);
            // Uses the same icon precedence as generateAdmobAd. The img_area container is
            // registered as the icon view only when an icon is actually shown. With no usable
            // icon, or on error, img_area is hidden so the text takes its space, and no icon view
            // is registered.
            if (nativeAd.getIcon() != null) {
                try {
                    if (nativeAd.getIcon().getDrawable() != null && nativeAd.getIcon().getDrawable().getIntrinsicWidth() > 0 &&
                            nativeAd.getIcon().getDrawable().getIntrinsicHeight() > 0) {
                        img_small.setImageDrawable(nativeAd.getIcon().getDrawable());
                        img_small_network.setVisibility(View.GONE);
                        img_small.setVisibility(View.VISIBLE);
                        adView.setIconView(frameLayout.findViewById(R.id.img_area));
                    } else if (nativeAd.getIcon().getUri() != null && nativeAd.getIcon().getUri().toString().length() > 0) {
                        if (nativeAd.getIcon().getUri().toString().startsWith("http")) {
                            // Get the ImageLoader through your singleton class.
                            ImageLoader mImageLoader = MySingleton.getInstance(context).getImageLoader();
                            img_small_network.setImageUrl(nativeAd.getIcon().getUri().toString(), mImageLoader);
                            img_small_network.setVisibility(View.VISIBLE);
                            img_small.setVisibility(View.GONE);
                            adView.setIconView(frameLayout.findViewById(R.id.img_area));
                        } else {
                            img_small.setImageURI(nativeAd.getIcon().getUri());
                            img_small_network.setVisibility(View.GONE);
                            img_small.setVisibility(View.VISIBLE);
                            adView.setIconView(frameLayout.findViewById(R.id.img_area));
                        }
                    } else {
                        img_small.setVisibility(View.GONE);
                        img_small_network.setVisibility(View.GONE);
                        frameLayout.findViewById(R.id.img_area).setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    SharedClass.appendLog(ex);
                    img_small.setVisibility(View.GONE);
                    img_small_network.setVisibility(View.GONE);
                    frameLayout.findViewById(R.id.img_area).setVisibility(View.GONE);
                }
            } else {
                img_small.setVisibility(View.GONE);
                img_small_network.setVisibility(View.GONE);
                frameLayout.findViewById(R.id.img_area).setVisibility(View.GONE);
            }

            // All four asset views are registered whatever their visibility. The builder may have
            // hidden header or content in favour of the advertiser row.
            adView.setCallToActionView(frameLayout.findViewById(R.id.call_to_action));
            adView.setHeadlineView(frameLayout.findViewById(R.id.header));
            adView.setBodyView(frameLayout.findViewById(R.id.text_area));
            adView.setAdvertiserView(frameLayout.findViewById(R.id.advertiser));

            // The "Ad" label is a rounded white-text TextView whose size and padding are in dp. At
            // density 2.0, large screens get 12 px horizontal and 6 px vertical padding; other
            // screens get 6 px horizontal and none vertically.
            float density = context.getResources().getDisplayMetrics().density;
            TextView txtView = new TextView(context);
            txtView.setText(R.string.ad);
            txtView.setBackgroundResource(R.drawable.bg_round);
            if (SharedClass.isLargeScreen(context))
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            else
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            txtView.setTextColor(Color.WHITE);
            txtView.setIncludeFontPadding(false);
            if (SharedClass.isLargeScreen(context))
                txtView.setPadding((int) (6 * density), (int) (3 * density), (int) (6 * density), (int) (3 * density));
            else
                txtView.setPadding((int) (3 * density), (int) (0 * density), (int) (3 * density), (int) (0 * density));

            FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The badge goes into badge2 when the builder made the advertiser row visible, so it
            // sits beside that row; otherwise it goes into badge. The check reads the visibility
            // the builder left, so it must run after setUpNativeAdView2 or 2b.
            if (frameLayout.findViewById(R.id.advertiser_container).getVisibility() == View.VISIBLE) {
                ((ViewGroup) frameLayout.findViewById(R.id.badge2)).addView(txtView, textViewLayoutParams);
                frameLayout.findViewById(R.id.badge2).setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) frameLayout.findViewById(R.id.badge)).addView(txtView, textViewLayoutParams);
                frameLayout.findViewById(R.id.badge).setVisibility(View.VISIBLE);
            }

            // setNativeAd comes after all asset views and the badge are in place.
            adView.setNativeAd(nativeAd);
            // The fixed light background is applied after binding, so it overrides whatever
            // background the layout defines.
            frameLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
            return frameLayout;
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }
    }

    /**
     * Builds the large media style from native_ad_layout for an AdMob ad. An AdMob MediaView fills
     * img_area and is registered so the SDK renders the ad's main image or video. mediaBitmap is
     * handed to setUpNativeAdView3, but the static image it fills is hidden again here.
     */
    public static ViewGroup generateAdmobAd3(Activity context, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, Bitmap mediaBitmap) {
        String headline = nativeAd.getHeadline().toString();
        String action = nativeAd.getCallToAction() != null ? nativeAd.getCallToAction().toString() : "";
        String body = nativeAd.getBody() != null ? nativeAd.getBody().toString() : "";
        String appName = "";
        if (nativeAd.getAdvertiser() != null) {
            appName = nativeAd.getAdvertiser().toString();
        }
        try {
            if (headline != null) {
                headline = headline.replace("\n", "").trim();
            }
            if (body != null) {
                // The body keeps internal newlines, since this layout shows it in a multi-line
                // content area; only the ends are trimmed.
                body = body.trim();
            }
            if (action != null) {
                action = action.replace("\n", "").trim();
            }

            // The advertiser name is passed as appName, so setUpNativeAdView3 shows or hides the
            // advertiser row by whether it is empty.
            ViewGroup frameLayout = NativeAdsController.setUpNativeAdView3(context, headline, body, action, appName, mediaBitmap);
            if (frameLayout != null) {
                // The img that setUpNativeAdView3 may have filled from mediaBitmap is hidden, and
                // the MediaView added below takes its place in img_area. img_area is forced
                // visible even when mediaBitmap was null.
                ImageView img2 = frameLayout.findViewById(R.id.img);
                img2.setVisibility(View.GONE);
                MediaView mediaView = new MediaView(context);
                ((ViewGroup) frameLayout.findViewById(R.id.img_area)).addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mediaView.setVisibility(View.VISIBLE);
                adView.setMediaView(mediaView);
                frameLayout.findViewById(R.id.img_area).setVisibility(View.VISIBLE);
                // The content background is set unconditionally, matching what setUpNativeAdView3
                // applies only when a bitmap was supplied.
                frameLayout.findViewById(R.id.content_area).setBackgroundResource(R.color.background_color4b);

                adView.setHeadlineView(frameLayout.findViewById(R.id.header));
                adView.setBodyView(frameLayout.findViewById(R.id.content));
                adView.setCallToActionView(frameLayout.findViewById(R.id.call_to_action));
                adView.setAdvertiserView(frameLayout.findViewById(R.id.advertiser));

                // Builds the same "Ad" badge as generateAdmobAd2, but this layout always places it
                // in badge.
                float density = context.getResources().getDisplayMetrics().density;
                TextView txtView = new TextView(context);
                txtView.setText(R.string.ad);
                txtView.setBackgroundResource(R.drawable.bg_round);
                if (SharedClass.isLargeScreen(context))
                    txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                else
                    txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                txtView.setTextColor(Color.WHITE);
                txtView.setIncludeFontPadding(false);
                if (SharedClass.isLargeScreen(context))
                    txtView.setPadding((int) (6 * density), (int) (3 * density), (int) (6 * density), (int) (3 * density));
                else
                    txtView.setPadding((int) (3 * density), (int) (0 * density), (int) (3 * density), (int) (0 * density));

                FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((ViewGroup) frameLayout.findViewById(R.id.badge)).addView(txtView, textViewLayoutParams);
                frameLayout.findViewById(R.id.badge).setVisibility(View.VISIBLE);
                // Binding happens after the media view and badge are attached, so every registered
                // view is already in the hierarchy.
                adView.setNativeAd(nativeAd);
                return frameLayout;
            }
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }
        // Reached only when setUpNativeAdView3 returned null.
        return null;
    }

    /**
     * Renders a Facebook NativeBannerAd into the suggestion layout. The advertiser name, headline
     * and call to action fill the builder's headline, body and action slots, so the advertiser
     * shows as the title and the headline as the second line. Attaches the AdChoices view and
     * registers clickable views with the SDK. Returns the layout, or null on failure.
     */
    public static View generateFBNativeAd(Activity context, NativeAdLayout layout, NativeBannerAd fan_native_ad, float scaleMin) {
        String headline = fan_native_ad.getAdHeadline();
        String action = fan_native_ad.getAdCallToAction();
        String body = fan_native_ad.getAdBodyText();
        String appName = fan_native_ad.getAdvertiserName();
        fan_native_ad.getAdIcon();

        try {
            // Detaches the ad from any views it was registered with earlier, so the
            // registerViewForInteraction call below binds it to this new layout only.
            fan_native_ad.unregisterView();
            if (headline != null) {
                headline = headline.replace("\n", "").trim();
            }
            if (body != null) {
                body = body.replace("\n", "").trim();
            }
            if (action != null) {
                action = action.replace("\n", "").trim();
            }

            // appName is not null-checked here. setUpNativeAdView1 calls replace on it first, so a
            // null advertiser name makes the builder log the error and return null.
            ViewGroup frameLayout = NativeAdsController.setUpNativeAdView1(context, appName, headline, action, scaleMin);
            if (frameLayout != null) {
                // Use AdOptionsView to render the AdChoices icon
                ViewGroup parent = frameLayout.findViewById(R.id.provider_icon);
                // AdOptionsView needs the caller's NativeAdLayout along with the ad, and is added
                // into the provider_icon container.
                parent.addView(new AdOptionsView(context, fan_native_ad, layout));

                // item_icon, still holding the random placeholder, becomes the icon view handed to
                // the SDK, and icon_fan is hidden. The clickable list covers the icon, title,
                // body, call to action and the icon container, so a tap on any of them counts as
                // an ad click.
                List<View> clickableViews = new ArrayList<>();
                frameLayout.findViewById(R.id.item_icon).setVisibility(View.VISIBLE);
                frameLayout.findViewById(R.id.item_size).setPadding((int) context.getResources().getDimension(R.dimen.content_margin),
                        (int) context.getResources().getDimension(R.dimen.content_margin),
                        (int) context.getResources().getDimension(R.dimen.content_margin),
                        (int) context.getResources().getDimension(R.dimen.content_margin));
                frameLayout.findViewById(R.id.icon_fan).setVisibility(View.GONE);
                clickableViews.add(frameLayout.findViewById(R.id.item_icon));
                clickableViews.add(frameLayout.findViewById(R.id.item_title2));
                clickableViews.add(frameLayout.findViewById(R.id.item_translate2));
                clickableViews.add(frameLayout.findViewById(R.id.item_pinyin));
                clickableViews.add(frameLayout.findViewById(R.id.item_withicon));
                // The root layout is registered as the ad view with item_icon as its icon view.
                // This happens after the clickable list is complete, because the SDK takes the
                // list at registration time.
                fan_native_ad.registerViewForInteraction(frameLayout, (ImageView) frameLayout.findViewById(R.id.item_icon), clickableViews);

                return frameLayout;
            }
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }
        return null;
    }

    /**
     * Renders a Facebook NativeBannerAd in the banner layout from setUpNativeAdView2 with
     * headline, body and call to action. The advertiser name is not shown; it is stored as the
     * root view's tag, or "" when absent. The AdChoices view is pinned to the top-right corner.
     */
    public static ViewGroup generateFBNativeAd2(Activity context, NativeAdLayout layout, NativeBannerAd fan_native_ad) {
        String headline = fan_native_ad.getAdHeadline();
        fan_native_ad.getAdIcon();
        String action = fan_native_ad.getAdCallToAction();
        String body = fan_native_ad.getAdBodyText();
        String appName = fan_native_ad.getAdvertiserName();

        List<View> clickableViews = new ArrayList<>();
        try {
            fan_native_ad.unregisterView();
            if (headline != null) {
                headline = headline.replace("\n", "").trim();
            }
            if (body != null) {
                // Only the ends of the body are trimmed; setUpNativeAdView2 decides layout by
                // whether the text is blank once newlines are removed.
                body = body.trim();
            }
            if (action != null) {
                action = action.replace("\n", "").trim();
            }
            ViewGroup frameLayout = NativeAdsController.setUpNativeAdView2(context, headline, body, action);
            if (frameLayout != null) {
                ImageView img_small = frameLayout.findViewById(R.id.icon);
                NetworkImageView img_small_network = frameLayout.findViewById(R.id.icon_network);

                // The plain ImageView is the icon view registered with the SDK, so it is kept
                // visible while the Volley view and icon_fan are hidden.
                img_small.setVisibility(View.VISIBLE);
                img_small_network.setVisibility(View.GONE);

                frameLayout.findViewById(R.id.icon_fan).setVisibility(View.GONE);
                View img_area = frameLayout.findViewById(R.id.img_area);
                // The icon area and every text view, including the call-to-action container, go
                // into the clickable list.
                clickableViews.add(img_area);
                if (appName != null && appName.length() > 0)
                    frameLayout.setTag(appName);
                else
                    frameLayout.setTag("");
                clickableViews.add(frameLayout.findViewById(R.id.header));
                clickableViews.add(frameLayout.findViewById(R.id.content));
                clickableViews.add(frameLayout.findViewById(R.id.advertiser));
                clickableViews.add(frameLayout.findViewById(R.id.call_to_action));
                // Use AdOptionsView to render the AdChoices icon
                ViewGroup parent = frameLayout.findViewById(R.id.provider_icon);
                parent.addView(new AdOptionsView(context, fan_native_ad, layout));
                // The cast requires provider_icon to be a direct child of a FrameLayout in
                // native_ad_layout_banner. A different parent would throw ClassCastException,
                // which is logged and turns into a null return.
                FrameLayout.LayoutParams layParAds = (FrameLayout.LayoutParams) frameLayout.findViewById(R.id.provider_icon).getLayoutParams();
                layParAds.gravity = Gravity.RIGHT | Gravity.TOP;
                frameLayout.findViewById(R.id.provider_icon).setLayoutParams(layParAds);
                // Registered after the AdChoices view is attached and the clickable list is
                // complete.
                fan_native_ad.registerViewForInteraction(
                        frameLayout,
                        img_small,
                        clickableViews);
                frameLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
                return frameLayout;
            }
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }

        return null;
    }

    /**
     * Renders a full Facebook NativeAd, not a banner ad, in the media layout from
     * setUpNativeAdView3. A Facebook MediaView fills img_area and is registered as the media view.
     * The advertiser name becomes appName so the advertiser row shows when present.
     */
    public static ViewGroup generateFBNativeAd3(Activity context, NativeAdLayout layout, NativeAd fan_native_ad, Bitmap mediaBitmap) {
        String headline = fan_native_ad.getAdHeadline();
        fan_native_ad.getAdIcon();
        String action = fan_native_ad.getAdCallToAction();
        String body = fan_native_ad.getAdBodyText();
        String appName = fan_native_ad.getAdvertiserName();

        List<View> clickableViews = new ArrayList<>();
        try {
            fan_native_ad.unregisterView();
            if (headline != null) {
                headline = headline.replace("\n", "").trim();
            }
            if (body != null) {
                body = body.trim();
            }
            if (action != null) {
                action = action.replace("\n", "").trim();
            }
            ViewGroup frameLayout = NativeAdsController.setUpNativeAdView3(context, headline, body, action, appName, mediaBitmap);
            if (frameLayout != null) {
                ImageView img2 = frameLayout.findViewById(R.id.img);
                img2.setVisibility(View.GONE);
                // The fully qualified name is needed because the imported MediaView is the AdMob
                // class.
                com.facebook.ads.MediaView mediaView = new com.facebook.ads.MediaView(context);
                ((ViewGroup) frameLayout.findViewById(R.id.img_area)).addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mediaView.setVisibility(View.VISIBLE);

                // The media view and img_area are both clickable, along with header, call to
                // action, content and advertiser.
                clickableViews.add(mediaView);
                frameLayout.findViewById(R.id.img_area).setVisibility(View.VISIBLE);
                frameLayout.findViewById(R.id.content_area).setBackgroundResource(R.color.background_color4b);
                clickableViews.add(frameLayout.findViewById(R.id.header));
                clickableViews.add(frameLayout.findViewById(R.id.call_to_action));
                clickableViews.add(frameLayout.findViewById(R.id.content));
                clickableViews.add(frameLayout.findViewById(R.id.img_area));
                clickableViews.add(frameLayout.findViewById(R.id.advertiser));
                // Use AdOptionsView to render the AdChoices icon
                ViewGroup parent = frameLayout.findViewById(R.id.provider_icon);
                parent.addView(new AdOptionsView(context, fan_native_ad, layout));
                ((ViewGroup) frameLayout.findViewById(R.id.provider_icon)).setBackgroundColor(Color.parseColor("#DDEEEEEE"));
                fan_native_ad.registerViewForInteraction(
                        frameLayout,
                        mediaView,
                        clickableViews);
                return frameLayout;
            }
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }

        return null;
    }

    /**
     * Renders a Flurry native ad into the suggestion layout. Assets are read by name into strings.
     * headline, summary and source fill the builder's three text slots; callToAction is read but
     * the third slot receives source. secImage becomes the icon, and secHqBrandingLogo the
     * theme-tinted sponsor icon, with a tinted starburst drawable when no logo is supplied.
     */
    public static View generateFlurryNativeAd(Activity context, FlurryAdNative flurryAdNative, float scaleMin) {
        String sourceText = "";
        String headline = "";
        String summary = "";
        String callToAction = "";
        String secImage = "";
        String secHqBrandingLogo = "";
        String secHqImage = "";

        // The asset list is copied to an array and matched by exact name. Unknown names are
        // ignored, and for duplicate names the last value wins. Every field starts as "", so a
        // missing asset stays empty rather than null.
        FlurryAdNativeAsset[] assets = new FlurryAdNativeAsset[flurryAdNative.getAssetList().size()];
        flurryAdNative.getAssetList().toArray(assets);


        for (int i = 0; i < assets.length; i++) {
            FlurryAdNativeAsset asset = assets[i];
            if (asset.getName().equals("source")) {
                sourceText = asset.getValue();
            } else if (asset.getName().equals("headline")) {
                headline = asset.getValue();
            } else if (asset.getName().equals("summary")) {
                summary = asset.getValue();
            } else if (asset.getName().equals("callToAction")) {
                callToAction = asset.getValue();
            } else if (asset.getName().equals("secImage")) {
                secImage = asset.getValue();
            } else if (asset.getName().equals("secHqBrandingLogo")) {
                secHqBrandingLogo = asset.getValue();
            } else if (asset.getName().equals("secHqImage")) {
                secHqImage = asset.getValue();
            }
        }

        try {
            // The null checks guard asset values that come back null.
            if (headline != null) {
                headline = headline.replace("\n", "").trim();
            }
            if (summary != null) {
                summary = summary.replace("\n", "").trim();
            }
            if (callToAction != null) {
                callToAction = callToAction.replace("\n", "").trim();
            }
            if (sourceText != null) {
                sourceText = sourceText.replace("\n", "").trim();
            }

            // A null summary or source, for example one left null by a null asset value, makes
            // setUpNativeAdView1 fail and this method return null.
            ViewGroup frameLayout = NativeAdsController.setUpNativeAdView1(context, headline, summary, sourceText, scaleMin);
            if (frameLayout != null) {
                ImageView img_small = frameLayout.findViewById(R.id.item_icon);
                NetworkImageView img_small_network = frameLayout.findViewById(R.id.icon_network);

                // An http secImage loads through Volley's NetworkImageView; any other value is
                // parsed as a URI for the plain ImageView. Either way content_margin padding is
                // added as in generateAdmobAd. Errors are ignored without logging, which leaves
                // the placeholder image.
                if (secImage != null && secImage.length() > 0) {
                    try {
                        if (secImage.startsWith("http")) {
                            frameLayout.findViewById(R.id.item_size).setPadding((int) context.getResources().getDimension(R.dimen.content_margin),
                                    (int) context.getResources().getDimension(R.dimen.content_margin),
                                    (int) context.getResources().getDimension(R.dimen.content_margin),
                                    (int) context.getResources().getDimension(R.dimen.content_margin));
                            // Get the ImageLoader through your singleton class.
                            ImageLoader mImageLoader = MySingleton.getInstance(context).getImageLoader();
                            img_small_network.setImageUrl(secImage, mImageLoader);
                            img_small.setVisibility(View.GONE);
                            img_small_network.setVisibility(View.VISIBLE);
                        } else {
                            frameLayout.findViewById(R.id.item_size).setPadding((int) context.getResources().getDimension(R.dimen.content_margin),
                                    (int) context.getResources().getDimension(R.dimen.content_margin),
                                    (int) context.getResources().getDimension(R.dimen.content_margin),
                                    (int) context.getResources().getDimension(R.dimen.content_margin));
                            img_small.setImageURI(Uri.parse(secImage));
                            img_small.setVisibility(View.VISIBLE);
                            img_small_network.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {

                    }
                }
                // Both sponsor views start hidden, and each branch below makes one of them
                // visible.
                ImageView sponsorIcon = frameLayout.findViewById(R.id.icon_sponsor);
                NetworkImageView icon_sponsor_network = frameLayout.findViewById(R.id.icon_sponsor_network);
                sponsorIcon.setVisibility(View.GONE);
                icon_sponsor_network.setVisibility(View.GONE);

                // An http logo is fetched with a blocking HttpURLConnection request on the calling
                // thread, decoded and tinted with theme_color through SharedClass.setTint. If
                // anything in that fetch fails, Volley loads the same URL untinted into the view
                // instead.
                if (secHqBrandingLogo.length() > 0) {
                    SharedClass.appendLog("sponsorIcon " + secHqBrandingLogo);
                    try {
                        if (secHqBrandingLogo.startsWith("http")) {
                            // The cast requires the sponsor views to sit directly in a
                            // LinearLayout. Each branch sets them to the img_icon_size2 square
                            // before showing them.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon_sponsor_network.getLayoutParams();
                            layoutParams.width = (int) context.getResources().getDimension(R.dimen.img_icon_size2);
                            layoutParams.height = (int) context.getResources().getDimension(R.dimen.img_icon_size2);
                            icon_sponsor_network.setLayoutParams(layoutParams);
                            try {
                                URL url = new URL(secHqBrandingLogo);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.connect();
                                Bitmap bitmap_image = BitmapFactory.decodeStream(connection.getInputStream());
                                connection.disconnect();
                                SharedClass.setTint(context, icon_sponsor_network, new BitmapDrawable(bitmap_image), R.color.theme_color,
                                        R.color.theme_color, R.color.theme_color, false);
                            } catch (Exception ex) {
                                icon_sponsor_network.setImageUrl(secHqBrandingLogo, MySingleton.getInstance(context).getImageLoader());
                            }
                            icon_sponsor_network.setVisibility(View.VISIBLE);
                        } else {
                            // A non-http logo is treated as a content or file URI and shown
                            // directly. It is then replaced by a tinted drawable read through the
                            // ContentResolver, with the stream closed after tinting. If that read
                            // fails, the untinted URI image is set again.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sponsorIcon.getLayoutParams();
                            layoutParams.width = (int) context.getResources().getDimension(R.dimen.img_icon_size2);
                            layoutParams.height = (int) context.getResources().getDimension(R.dimen.img_icon_size2);
                            sponsorIcon.setLayoutParams(layoutParams);
                            sponsorIcon.setImageURI(Uri.parse(secHqBrandingLogo));
                            try {
                                InputStream logo = context.getContentResolver().openInputStream(Uri.parse(secHqBrandingLogo));
                                SharedClass.setTint(context, sponsorIcon, Drawable.createFromStream(logo, secHqBrandingLogo), R.color.theme_color,
                                        R.color.theme_color, R.color.theme_color, false);
                                logo.close();
                            } catch (Exception ex) {
                                sponsorIcon.setImageURI(Uri.parse(secHqBrandingLogo));
                            }
                            sponsorIcon.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        // If anything in the branches above throws, the URI path is retried on the
                        // plain sponsor ImageView, sized and tinted the same way.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sponsorIcon.getLayoutParams();
                        layoutParams.width = (int) context.getResources().getDimension(R.dimen.img_icon_size2);
                        layoutParams.height = (int) context.getResources().getDimension(R.dimen.img_icon_size2);
                        sponsorIcon.setLayoutParams(layoutParams);
                        sponsorIcon.setImageURI(Uri.parse(secHqBrandingLogo));
                        try {
                            SharedClass.setTint(context, sponsorIcon, Drawable.createFromStream(context.getContentResolver().openInputStream(Uri.parse(secHqBrandingLogo)), secHqBrandingLogo), R.color.theme_color,
                                    R.color.theme_color, R.color.theme_color, false);
                        } catch (Exception ex2) {
                            sponsorIcon.setImageURI(Uri.parse(secHqBrandingLogo));
                        }
                        sponsorIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no branding logo, the starburst drawable is tinted with theme_color and
                    // shown at img_icon_size2.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sponsorIcon.getLayoutParams();
                    layoutParams.width = (int) context.getResources().getDimension(R.dimen.img_icon_size2);
                    layoutParams.height = (int) context.getResources().getDimension(R.dimen.img_icon_size2);
                    sponsorIcon.setLayoutParams(layoutParams);
                    SharedClass.setTint(context, sponsorIcon, R.drawable.starburst, R.color.theme_color,
                            R.color.theme_color, R.color.theme_color, false);
                    sponsorIcon.setVisibility(View.VISIBLE);
                }

                return frameLayout;
            }
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }
        return null;
    }

    /**
     * Renders a Flurry native ad in the banner layout from setUpNativeAdView2 with headline,
     * summary and callToAction. secImage fills the icon, or img_area is hidden. The source text is
     * stored as the root view's tag. A sponsor logo, or a starburst fallback, is created as a new
     * view inside provider_icon, which is pinned top-right.
     */
    public static ViewGroup generateFlurryNativeAd2(Activity context, FlurryAdNative flurryAdNative) {
        String sourceText = "";
        String headline = "";
        String summary = "";
        String callToAction = "";
        String secImage = "";
        String secHqBrandingLogo = "";
        String secHqImage = "";

        FlurryAdNativeAsset[] assets = new FlurryAdNativeAsset[flurryAdNative.getAssetList().size()];
        flurryAdNative.getAssetList().toArray(assets);

        for (int i = 0; i < assets.length; i++) {
            FlurryAdNativeAsset asset = assets[i];
            if (asset.getName().equals("source")) {
                sourceText = asset.getValue();
            } else if (asset.getName().equals("headline")) {
                headline = asset.getValue();
            } else if (asset.getName().equals("summary")) {
                summary = asset.getValue();
            } else if (asset.getName().equals("callToAction")) {
                callToAction = asset.getValue();
            } else if (asset.getName().equals("secImage")) {
                secImage = asset.getValue();
            } else if (asset.getName().equals("secHqBrandingLogo")) {
                secHqBrandingLogo = asset.getValue();
            } else if (asset.getName().equals("secHqImage")) {
                secHqImage = asset.getValue();
            }
        }

        try {
            if (headline != null) {
                headline = headline.replace("\n", "").trim();
            }
            if (summary != null) {
                // The summary keeps internal newlines; setUpNativeAdView2 tests it for blankness
                // with newlines removed.
                summary = summary.trim();
            }
            if (callToAction != null) {
                callToAction = callToAction.replace("\n", "").trim();
            }
            if (sourceText != null) {
                sourceText = sourceText.replace("\n", "").trim();
            }

            ViewGroup frameLayout = NativeAdsController.setUpNativeAdView2(context, headline, summary, callToAction);
            if (frameLayout != null) {
                ImageView img_small = frameLayout.findViewById(R.id.icon);
                NetworkImageView img_small_network = frameLayout.findViewById(R.id.icon_network);

                // Unlike generateFlurryNativeAd, a missing or failing secImage hides the whole
                // img_area so the text fills the row.
                if (secImage != null && secImage.length() > 0) {
                    try {
                        if (secImage.startsWith("http")) {
                            // Get the ImageLoader through your singleton class.
                            ImageLoader mImageLoader = MySingleton.getInstance(context).getImageLoader();
                            img_small_network.setImageUrl(secImage, mImageLoader);
                            img_small.setVisibility(View.GONE);
                            img_small_network.setVisibility(View.VISIBLE);
                        } else {
                            img_small.setImageURI(Uri.parse(secImage));
                            img_small.setVisibility(View.VISIBLE);
                            img_small_network.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        img_small.setVisibility(View.GONE);
                        img_small_network.setVisibility(View.GONE);
                        frameLayout.findViewById(R.id.img_area).setVisibility(View.GONE);
                    }
                } else {
                    img_small.setVisibility(View.GONE);
                    img_small_network.setVisibility(View.GONE);
                    frameLayout.findViewById(R.id.img_area).setVisibility(View.GONE);
                }

                // The tag holds the source text, or "" when absent, the same convention
                // generateFBNativeAd2 uses for the advertiser name.
                if (sourceText != null && sourceText.length() > 0) {
                    frameLayout.setTag(sourceText);
                } else {
                    frameLayout.setTag("");
                }

                // The sponsor logo is built as a new view on each call: a NetworkImageView for
                // http logos, fetched and tinted as in generateFlurryNativeAd with a Volley
                // fallback, or an ImageView for URIs. It is added to provider_icon at
                // img_icon_size_small.
                if (secHqBrandingLogo.length() > 0) {
                    SharedClass.appendLog("sponsorIcon " + secHqBrandingLogo);
                    try {
                        if (secHqBrandingLogo.startsWith("http")) {
                            NetworkImageView sponsorIcon = new NetworkImageView(context);
                            try {
                                URL url = new URL(secHqBrandingLogo);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.connect();
                                Bitmap bitmap_image = BitmapFactory.decodeStream(connection.getInputStream());
                                connection.disconnect();
                                SharedClass.setTint(context, sponsorIcon, new BitmapDrawable(bitmap_image), R.color.theme_color,
                                        R.color.theme_color, R.color.theme_color, false);
                            } catch (Exception ex) {
                                sponsorIcon.setImageUrl(secHqBrandingLogo, MySingleton.getInstance(context).getImageLoader());
                            }
                            FrameLayout.LayoutParams layParAds = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.img_icon_size_small),
                                    (int) context.getResources().getDimension(R.dimen.img_icon_size_small));
                            ((ViewGroup) frameLayout.findViewById(R.id.provider_icon)).addView(sponsorIcon, layParAds);
                        } else {
                            ImageView sponsorIcon = new ImageView(context);
                            sponsorIcon.setImageURI(Uri.parse(secHqBrandingLogo));
                            try {
                                InputStream logo = context.getContentResolver().openInputStream(Uri.parse(secHqBrandingLogo));
                                SharedClass.setTint(context, sponsorIcon, Drawable.createFromStream(logo, secHqBrandingLogo), R.color.theme_color,
                                        R.color.theme_color, R.color.theme_color, false);
                                logo.close();
                            } catch (Exception ex) {
                                sponsorIcon.setImageURI(Uri.parse(secHqBrandingLogo));
                            }
                            FrameLayout.LayoutParams layParAds = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.img_icon_size_small),
                                    (int) context.getResources().getDimension(R.dimen.img_icon_size_small));
                            ((ViewGroup) frameLayout.findViewById(R.id.provider_icon)).addView(sponsorIcon, layParAds);
                        }
                    } catch (Exception ex) {
                        // If anything in the branches above throws, a fresh ImageView is built
                        // from the logo as a URI, tinted when the ContentResolver can read it, and
                        // added like the others.
                        ImageView sponsorIcon = new ImageView(context);
                        sponsorIcon.setImageURI(Uri.parse(secHqBrandingLogo));
                        try {
                            SharedClass.setTint(context, sponsorIcon, Drawable.createFromStream(context.getContentResolver().openInputStream(Uri.parse(secHqBrandingLogo)), secHqBrandingLogo), R.color.theme_color,
                                    R.color.theme_color, R.color.theme_color, false);
                        } catch (Exception ex2) {
                            sponsorIcon.setImageURI(Uri.parse(secHqBrandingLogo));
                        }
                        FrameLayout.LayoutParams layParAds = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.img_icon_size_small),
                                (int) context.getResources().getDimension(R.dimen.img_icon_size_small));
                        ((ViewGroup) frameLayout.findViewById(R.id.provider_icon)).addView(sponsorIcon, layParAds);
                    }
                } else {
                    // With no branding logo, a theme-tinted starburst is added instead, so
                    // provider_icon always receives exactly one child here.
                    ImageView sponsorIcon = new ImageView(context);
                    SharedClass.setTint(context, sponsorIcon, R.drawable.starburst, R.color.theme_color,
                            R.color.theme_color, R.color.theme_color, false);
                    FrameLayout.LayoutParams layParAds = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.img_icon_size_small),
                            (int) context.getResources().getDimension(R.dimen.img_icon_size_small));
                    ((ViewGroup) frameLayout.findViewById(R.id.provider_icon)).addView(sponsorIcon, layParAds);
                }

                // Needs provider_icon's params to be FrameLayout.LayoutParams, the same parent
                // constraint as in generateFBNativeAd2.
                FrameLayout.LayoutParams layParAds = (FrameLayout.LayoutParams) frameLayout.findViewById(R.id.provider_icon).getLayoutParams();
                layParAds.gravity = Gravity.RIGHT | Gravity.TOP;
                frameLayout.findViewById(R.id.provider_icon).setLayoutParams(layParAds);

                frameLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
                return frameLayout;
            }
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }
        return null;
    }

    /**
     * Renders a Flurry native ad in the media layout from setUpNativeAdView3. headline, summary
     * and callToAction fill the text, and source is passed as the advertiser. mediaBitmap, if
     * given, is shown in the static image view. The sponsor logo, or a starburst fallback, is
     * added to provider_icon with small margins over a translucent backdrop.
     */
    public static ViewGroup generateFlurryNativeAd3(Activity context, FlurryAdNative flurryAdNative, Bitmap mediaBitmap) {
        String sourceText = "";
        String headline = "";
        String summary = "";
        String callToAction = "";
        String secImage = "";
        String secHqBrandingLogo = "";
        String secHqImage = "";

        FlurryAdNativeAsset[] assets = new FlurryAdNativeAsset[flurryAdNative.getAssetList().size()];
        flurryAdNative.getAssetList().toArray(assets);

        for (int i = 0; i < assets.length; i++) {
            FlurryAdNativeAsset asset = assets[i];
            if (asset.getName().equals("source")) {
                sourceText = asset.getValue();
            } else if (asset.getName().equals("headline")) {
                headline = asset.getValue();
            } else if (asset.getName().equals("summary")) {
                summary = asset.getValue();
            } else if (asset.getName().equals("callToAction")) {
                callToAction = asset.getValue();
            } else if (asset.getName().equals("secImage")) {
                secImage = asset.getValue();
            } else if (asset.getName().equals("secHqBrandingLogo")) {
                secHqBrandingLogo = asset.getValue();
            } else if (asset.getName().equals("secHqImage")) {
                secHqImage = asset.getValue();
            }
        }
        try {
            if (headline != null) {
                headline = headline.replace("\n", "").trim();
            }
            if (summary != null) {
                summary = summary.trim();
            }
            if (callToAction != null) {
                callToAction = callToAction.replace("\n", "").trim();
            }
            if (sourceText != null) {
                sourceText = sourceText.replace("\n", "").trim();
            }

            // No SDK media view is created here; the only image shown is the mediaBitmap the
            // caller supplies.
            ViewGroup frameLayout = NativeAdsController.setUpNativeAdView3(context, headline, summary, callToAction, sourceText, mediaBitmap);
            if (frameLayout != null) {
                // Follows the same http, URI and fallback logic as generateFlurryNativeAd2. Each
                // logo view here gets content_margin_half_small margins on all four sides inside
                // provider_icon.
                if (secHqBrandingLogo.length() > 0) {
                    SharedClass.appendLog("sponsorIcon " + secHqBrandingLogo);
                    try {
                        if (secHqBrandingLogo.startsWith("http")) {
                            NetworkImageView sponsorIcon = new NetworkImageView(context);
                            try {
                                URL url = new URL(secHqBrandingLogo);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.connect();
                                Bitmap bitmap_image = BitmapFactory.decodeStream(connection.getInputStream());
                                connection.disconnect();
                                SharedClass.setTint(context, sponsorIcon, new BitmapDrawable(bitmap_image), R.color.theme_color,
                                        R.color.theme_color, R.color.theme_color, false);
                            } catch (Exception ex) {
                                sponsorIcon.setImageUrl(secHqBrandingLogo, MySingleton.getInstance(context).getImageLoader());
                            }
                            FrameLayout.LayoutParams layParAds = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.img_icon_size_small),
                                    (int) context.getResources().getDimension(R.dimen.img_icon_size_small));
                            layParAds.setMargins((int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                                    (int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                                    (int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                                    (int) context.getResources().getDimension(R.dimen.content_margin_half_small));
                            ((ViewGroup) frameLayout.findViewById(R.id.provider_icon)).addView(sponsorIcon, layParAds);
                        } else {
                            ImageView sponsorIcon = new ImageView(context);
                            sponsorIcon.setImageURI(Uri.parse(secHqBrandingLogo));
                            try {
                                InputStream logo = context.getContentResolver().openInputStream(Uri.parse(secHqBrandingLogo));
                                SharedClass.setTint(context, sponsorIcon, Drawable.createFromStream(logo, secHqBrandingLogo), R.color.theme_color,
                                        R.color.theme_color, R.color.theme_color, false);
                                logo.close();
                            } catch (Exception ex) {
                                sponsorIcon.setImageURI(Uri.parse(secHqBrandingLogo));
                            }
                            FrameLayout.LayoutParams layParAds = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.img_icon_size_small),
                                    (int) context.getResources().getDimension(R.dimen.img_icon_size_small));
                            layParAds.setMargins((int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                                    (int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                                    (int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                                    (int) context.getResources().getDimension(R.dimen.content_margin_half_small));
                            ((ViewGroup) frameLayout.findViewById(R.id.provider_icon)).addView(sponsorIcon, layParAds);
                        }
                    } catch (Exception ex) {
                        ImageView sponsorIcon = new ImageView(context);
                        sponsorIcon.setImageURI(Uri.parse(secHqBrandingLogo));
                        try {
                            SharedClass.setTint(context, sponsorIcon, Drawable.createFromStream(context.getContentResolver().openInputStream(Uri.parse(secHqBrandingLogo)), secHqBrandingLogo), R.color.theme_color,
                                    R.color.theme_color, R.color.theme_color, false);
                        } catch (Exception ex2) {
                            sponsorIcon.setImageURI(Uri.parse(secHqBrandingLogo));
                        }
                        FrameLayout.LayoutParams layParAds = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.img_icon_size_small),
                                (int) context.getResources().getDimension(R.dimen.img_icon_size_small));
                        layParAds.setMargins((int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                                (int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                                (int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                                (int) context.getResources().getDimension(R.dimen.content_margin_half_small));
                        ((ViewGroup) frameLayout.findViewById(R.id.provider_icon)).addView(sponsorIcon, layParAds);
                    }
                } else {
                    // With no branding logo, a theme-tinted starburst with the same size and
                    // margins is added.
                    ImageView sponsorIcon = new ImageView(context);
                    SharedClass.setTint(context, sponsorIcon, R.drawable.starburst, R.color.theme_color,
                            R.color.theme_color, R.color.theme_color, false);
                    FrameLayout.LayoutParams layParAds = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.img_icon_size_small),
                            (int) context.getResources().getDimension(R.dimen.img_icon_size_small));
                    layParAds.setMargins((int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                            (int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                            (int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                            (int) context.getResources().getDimension(R.dimen.content_margin_half_small));
                    ((ViewGroup) frameLayout.findViewById(R.id.provider_icon)).addView(sponsorIcon, layParAds);
                }

                ((ViewGroup) frameLayout.findViewById(R.id.provider_icon)).setBackgroundColor(Color.parseColor("#DDEEEEEE"));
                return frameLayout;
            }
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }
        return null;
    }

    /**
     * Inflates the suggestion layout with no parent and arranges three texts by how many are
     * non-empty. With three, headline, body and action each get their own view. With two, title
     * and body share the width equally. With one, only the body view is shown. It then shows a
     * random placeholder image, the "sponsored" label, and sizes parts relative to scaleMin.
     * Returns null and logs on any error.
     */
    private static ViewGroup setUpNativeAdView1(Activity context, String headline, String body, String action, float scaleMin) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup frameLayout = (ViewGroup) inflater.inflate(R.layout.suggestion, null);
            int fields = 0;
            // replace is called on all three arguments before any null check, so a null argument
            // throws here and the method returns null through the catch. The later null tests
            // therefore only ever see non-null strings.
            headline = headline.replace("\n", "").trim();
            body = body.replace("\n", "").trim();
            action = action.replace("\n", "").trim();
            if (headline != null && headline.length() > 0) fields++;
            if (body != null && body.length() > 0) fields++;
            if (action != null && action.length() > 0) fields++;

            frameLayout.findViewById(R.id.item_translate2).setVisibility(View.VISIBLE);
            frameLayout.findViewById(R.id.item_translate).setVisibility(View.GONE);
            ((TextView) frameLayout.findViewById(R.id.item_translate2)).setSelected(true);
            frameLayout.findViewById(R.id.item_title2).setVisibility(View.VISIBLE);
            frameLayout.findViewById(R.id.item_title).setVisibility(View.GONE);
            // With all three fields, item_pinyin shows the action. The title and the details
            // column split the row 4:6 by weight, giving the details 60% of the space.
            if (fields == 3) {
                frameLayout.findViewById(R.id.item_pinyin).setVisibility(View.VISIBLE);
                ((TextView) frameLayout.findViewById(R.id.item_title2)).setText(headline);
                ((TextView) frameLayout.findViewById(R.id.item_translate2)).setText(body);
                ((TextView) frameLayout.findViewById(R.id.item_pinyin)).setText(action);
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) frameLayout.findViewById(R.id.item_title2).getLayoutParams();
                layoutParams3.weight = 4f;
                frameLayout.findViewById(R.id.item_title2).setLayoutParams(layoutParams3);
                layoutParams3 = (LinearLayout.LayoutParams) frameLayout.findViewById(R.id.item_details_translate).getLayoutParams();
                layoutParams3.weight = 6f;
                frameLayout.findViewById(R.id.item_details_translate).setLayoutParams(layoutParams3);
            } else {
                // With fewer than three fields, the action view is hidden and the title and
                // details columns get equal weight.
                frameLayout.findViewById(R.id.item_pinyin).setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) frameLayout.findViewById(R.id.item_title2).getLayoutParams();
                layoutParams3.weight = 1f;
                frameLayout.findViewById(R.id.item_title2).setLayoutParams(layoutParams3);
                layoutParams3 = (LinearLayout.LayoutParams) frameLayout.findViewById(R.id.item_details_translate).getLayoutParams();
                layoutParams3.weight = 1f;
                frameLayout.findViewById(R.id.item_details_translate).setLayoutParams(layoutParams3);
                // With one field, the title and divider are hidden and whichever single field is
                // non-empty goes into item_translate2. For example, only action "Install" shows
                // just "Install" there.
                if (fields == 1) {
                    frameLayout.findViewById(R.id.item_title2).setVisibility(View.GONE);
                    frameLayout.findViewById(R.id.divider).setVisibility(View.GONE);
                    if (headline != null && headline.length() > 0) {
                        ((TextView) frameLayout.findViewById(R.id.item_translate2)).setText(headline);
                    }
                    if (body != null && body.length() > 0) {
                        ((TextView) frameLayout.findViewById(R.id.item_translate2)).setText(body);
                    }
                    if (action != null && action.length() > 0) {
                        ((TextView) frameLayout.findViewById(R.id.item_translate2)).setText(action);
                    }
                } else {
                    // With two fields: headline and body give title plus body; headline and action
                    // give title plus action; body and action put the body in the title and the
                    // action below. With zero fields this same path runs and sets both views to
                    // "".
                    if (headline != null && headline.length() > 0) {
                        ((TextView) frameLayout.findViewById(R.id.item_title2)).setText(headline);
                        if (body != null && body.length() > 0)
                            ((TextView) frameLayout.findViewById(R.id.item_translate2)).setText(body);
                        else if (action != null && action.length() > 0)
                            ((TextView) frameLayout.findViewById(R.id.item_translate2)).setText(action);
                    } else {
                        ((TextView) frameLayout.findViewById(R.id.item_title2)).setText(body);
                        ((TextView) frameLayout.findViewById(R.id.item_translate2)).setText(action);
                    }
                }

            }

            ImageView img = frameLayout.findViewById(R.id.item_icon);
            // On non-large screens the item padding shrinks to content_margin_half horizontally
            // and content_margin_half_small vertically. Ad generators override this with
            // content_margin when a real icon is shown.
            if (!SharedClass.isLargeScreen(context))
                ((RelativeLayout) frameLayout.findViewById(R.id.item_size)).setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half),
                        (int) context.getResources().getDimension(R.dimen.content_margin_half_small),
                        (int) context.getResources().getDimension(R.dimen.content_margin_half),
                        (int) context.getResources().getDimension(R.dimen.content_margin_half_small));
            // The chosen placeholder index is stored on the root view as a decimal string tag.
            int recommend_index = NativeAdsController.getRecommendImg();
            frameLayout.setTag("" + recommend_index);
            // The placeholder is decoded subsampled to about scaleMin in both dimensions. If
            // decoding yields null, the full resource is set instead.
            Bitmap bitmap = SharedClass.decodeSampledBitmapFromResource(context.getResources(), NativeAdsController.recommend_img_list[recommend_index], scaleMin, scaleMin);
            if (bitmap != null)
                img.setImageBitmap(bitmap);
            else
                img.setImageResource(NativeAdsController.recommend_img_list[recommend_index]);

            ((TextView) frameLayout.findViewById(R.id.item_text)).setText(R.string.sponsored);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.findViewById(R.id.item_text).getLayoutParams();
            // Heights and widths scale with scaleMin. For example, scaleMin 400 gives item_text a
            // height of 60 px and item_withicon a width of 360 px.
            layoutParams.height = (int) (0.15f * scaleMin);
            frameLayout.findViewById(R.id.item_text).setLayoutParams(layoutParams);
            layoutParams = (LinearLayout.LayoutParams) frameLayout.findViewById(R.id.item_withicon).getLayoutParams();
            layoutParams.width = (int) (scaleMin * 0.90f);
            frameLayout.findViewById(R.id.item_withicon).setLayoutParams(layoutParams);

            return frameLayout;
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }
    }

    /**
     * Inflates the banner layout and counts only headline and body as fields. The call-to-action
     * button always shows: by default the learn_more string with its first space turned into a
     * newline and uppercased, replaced by the ad's action when one is given. Two fields fill
     * header and content; fewer fall back to a two-line advertiser row. Returns null and logs on
     * error.
     */
    private static ViewGroup setUpNativeAdView2(Activity context, String headline, String body, String action) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int fields = 0;
            ViewGroup frameLayout = (ViewGroup) inflater.inflate(R.layout.native_ad_layout_banner, null);
            if (headline != null && headline.replace("\n", "").trim().length() > 0) fields++;
            if (body != null && body.replace("\n", "").trim().length() > 0) fields++;

            ((TextView) frameLayout.findViewById(R.id.call_to_action_tv)).setText(context.getString(R.string.learn_more).replaceFirst(" ", "\n").toUpperCase());
            frameLayout.findViewById(R.id.call_to_action).setVisibility(View.VISIBLE);

            // Action text with more than two lines on a non-large screen is only uppercased.
            // Otherwise its first space becomes a newline, so "Install now" shows as
            // "INSTALL\nNOW". Callers in this class strip newlines from the action beforehand, so
            // they always take the second path.
            if (action != null && action.trim().length() > 0) {
                if (action.split("\n").length > 2 && !SharedClass.isLargeScreen(context))
                    ((TextView) frameLayout.findViewById(R.id.call_to_action_tv)).setText(action.toUpperCase());
                else
                    ((TextView) frameLayout.findViewById(R.id.call_to_action_tv)).setText(action.replaceFirst(" ", "\n").toUpperCase());
            }

            // With both fields, header and content shrink to 90% and 85% of their layout text
            // size.
            if (fields == 2) {
                ((TextView) frameLayout.findViewById(R.id.header)).setText(headline);
                ((TextView) frameLayout.findViewById(R.id.content)).setText(body);
                ((TextView) frameLayout.findViewById(R.id.header)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) frameLayout.findViewById(R.id.header)).getTextSize() * 0.9f);
                ((TextView) frameLayout.findViewById(R.id.content)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) frameLayout.findViewById(R.id.content)).getTextSize() * 0.85f);
            } else {
                // With fewer than two fields, header and content are hidden. The single available
                // text moves to the advertiser row, enlarged to 110% and allowed two lines, with
                // extra top padding. With no fields, the advertiser row keeps its layout text.
                frameLayout.findViewById(R.id.text_area).setPadding(frameLayout.findViewById(R.id.text_area).getPaddingLeft(),
                        (int) context.getResources().getDimension(R.dimen.content_margin),
                        frameLayout.findViewById(R.id.text_area).getPaddingRight(),
                        frameLayout.findViewById(R.id.text_area).getPaddingBottom());
                frameLayout.findViewById(R.id.header).setVisibility(View.GONE);
                frameLayout.findViewById(R.id.content).setVisibility(View.GONE);
                frameLayout.findViewById(R.id.advertiser).setVisibility(View.VISIBLE);
                frameLayout.findViewById(R.id.advertiser_container).setVisibility(View.VISIBLE);
                ((TextView) frameLayout.findViewById(R.id.advertiser)).setSingleLine(false);
                ((TextView) frameLayout.findViewById(R.id.advertiser)).setMaxLines(2);
                ((TextView) frameLayout.findViewById(R.id.advertiser)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) frameLayout.findViewById(R.id.advertiser)).getTextSize() * 1.1f);
                if (headline != null && headline.replace("\n", "").trim().length() > 0) {
                    ((TextView) frameLayout.findViewById(R.id.advertiser)).setText(headline);
                }
                if (body != null && body.replace("\n", "").trim().length() > 0) {
                    ((TextView) frameLayout.findViewById(R.id.advertiser)).setText(body);
                }
            }

            return frameLayout;
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }
    }

    /**
     * Works like setUpNativeAdView2 but also counts appName as a field and shows it in the
     * advertiser row. The call-to-action text turns every space into a newline, so "Install now
     * free" becomes "INSTALL\nNOW\nFREE". Returns null and logs on error.
     */
    private static ViewGroup setUpNativeAdView2b(Activity context, String headline, String body, String action, String appName) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int fields = 0;
            ViewGroup frameLayout = (ViewGroup) inflater.inflate(R.layout.native_ad_layout_banner, null);
            if (headline != null && headline.replace("\n", "").trim().length() > 0) fields++;
            if (body != null && body.replace("\n", "").trim().length() > 0) fields++;
            if (appName != null && appName.trim().length() > 0) fields++;

            ((TextView) frameLayout.findViewById(R.id.call_to_action_tv)).setText(context.getString(R.string.learn_more).replace(" ", "\n").toUpperCase());
            frameLayout.findViewById(R.id.call_to_action).setVisibility(View.VISIBLE);

            if (action != null && action.trim().length() > 0) {
                if (action.split("\n").length > 2 && !SharedClass.isLargeScreen(context))
                    ((TextView) frameLayout.findViewById(R.id.call_to_action_tv)).setText(action.toUpperCase());
                else
                    ((TextView) frameLayout.findViewById(R.id.call_to_action_tv)).setText(action.replace(" ", "\n").toUpperCase());
            }

            // With all three fields, header and content are shrunk and content is limited to one
            // line. The app name is shown in the advertiser row at 85% size.
            if (fields == 3) {
                ((TextView) frameLayout.findViewById(R.id.header)).setText(headline);
                ((TextView) frameLayout.findViewById(R.id.content)).setText(body);
                ((TextView) frameLayout.findViewById(R.id.header)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) frameLayout.findViewById(R.id.header)).getTextSize() * 0.9f);
                ((TextView) frameLayout.findViewById(R.id.content)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) frameLayout.findViewById(R.id.content)).getTextSize() * 0.85f);
                ((TextView) frameLayout.findViewById(R.id.content)).setSingleLine(true);
                ((TextView) frameLayout.findViewById(R.id.content)).setMaxLines(1);
                frameLayout.findViewById(R.id.advertiser).setVisibility(View.VISIBLE);
                frameLayout.findViewById(R.id.advertiser_container).setVisibility(View.VISIBLE);
                ((TextView) frameLayout.findViewById(R.id.advertiser)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) frameLayout.findViewById(R.id.advertiser)).getTextSize() * 0.85f);
                ((TextView) frameLayout.findViewById(R.id.advertiser)).setText(appName);
            } else if (fields == 2) {
                // With two fields including the app name, the header is hidden. The content line
                // shows whichever of headline or body exists, and the advertiser row shows the app
                // name. Without an app name, the two fields are shown as in setUpNativeAdView2.
                if (appName != null && appName.length() > 0) {
                    frameLayout.findViewById(R.id.text_area).setPadding(frameLayout.findViewById(R.id.text_area).getPaddingLeft(),
                            (int) context.getResources().getDimension(R.dimen.content_margin),
                            frameLayout.findViewById(R.id.text_area).getPaddingRight(),
                            frameLayout.findViewById(R.id.text_area).getPaddingBottom());
                    frameLayout.findViewById(R.id.header).setVisibility(View.GONE);
                    frameLayout.findViewById(R.id.advertiser).setVisibility(View.VISIBLE);
                    frameLayout.findViewById(R.id.advertiser_container).setVisibility(View.VISIBLE);
                    ((TextView) frameLayout.findViewById(R.id.advertiser)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) frameLayout.findViewById(R.id.advertiser)).getTextSize() * 0.85f);
                    ((TextView) frameLayout.findViewById(R.id.advertiser)).setText(appName);
                    ((TextView) frameLayout.findViewById(R.id.content)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) frameLayout.findViewById(R.id.content)).getTextSize() * 0.85f);
                    ((TextView) frameLayout.findViewById(R.id.content)).setSingleLine(true);
                    ((TextView) frameLayout.findViewById(R.id.content)).setMaxLines(1);
                    if (headline != null && headline.replace("\n", "").trim().length() > 0) {
                        ((TextView) frameLayout.findViewById(R.id.content)).setText(headline);
                    }
                    if (body != null && body.replace("\n", "").trim().length() > 0) {
                        ((TextView) frameLayout.findViewById(R.id.content)).setText(body);
                    }
                } else {
                    ((TextView) frameLayout.findViewById(R.id.header)).setText(headline);
                    ((TextView) frameLayout.findViewById(R.id.content)).setText(body);
                    ((TextView) frameLayout.findViewById(R.id.header)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) frameLayout.findViewById(R.id.header)).getTextSize() * 0.9f);
                    ((TextView) frameLayout.findViewById(R.id.content)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) frameLayout.findViewById(R.id.content)).getTextSize() * 0.85f);
                }
            } else {
                // With one field or none, only the enlarged two-line advertiser row is shown. The
                // checks run in order and the last non-empty one wins: headline, then body, then
                // app name, which overrides the others when present.
                frameLayout.findViewById(R.id.text_area).setPadding(frameLayout.findViewById(R.id.text_area).getPaddingLeft(),
                        (int) context.getResources().getDimension(R.dimen.content_margin),
                        frameLayout.findViewById(R.id.text_area).getPaddingRight(),
                        frameLayout.findViewById(R.id.text_area).getPaddingBottom());
                frameLayout.findViewById(R.id.header).setVisibility(View.GONE);
                frameLayout.findViewById(R.id.content).setVisibility(View.GONE);
                frameLayout.findViewById(R.id.advertiser).setVisibility(View.VISIBLE);
                frameLayout.findViewById(R.id.advertiser_container).setVisibility(View.VISIBLE);
                ((TextView) frameLayout.findViewById(R.id.advertiser)).setSingleLine(false);
                ((TextView) frameLayout.findViewById(R.id.advertiser)).setMaxLines(2);
                ((TextView) frameLayout.findViewById(R.id.advertiser)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) frameLayout.findViewById(R.id.advertiser)).getTextSize() * 1.1f);
                if (headline != null && headline.replace("\n", "").trim().length() > 0) {
                    ((TextView) frameLayout.findViewById(R.id.advertiser)).setText(headline);
                }
                if (body != null && body.replace("\n", "").length() > 0) {
                    ((TextView) frameLayout.findViewById(R.id.advertiser)).setText(body);
                }
                if (appName != null && appName.length() > 0) {
                    ((TextView) frameLayout.findViewById(R.id.advertiser)).setText(appName);
                }
            }

            return frameLayout;
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }
    }

    /**
     * Inflates the media layout. The advertiser row is shown only for a non-empty appName.
     * Headline and body fill header and content when both exist; otherwise the single available
     * text goes into the header and the content area is hidden. The call-to-action label is set as
     * in setUpNativeAdView2. A non-null mediaBitmap fills img and reveals img_area. Returns null
     * and logs on error.
     */
    private static ViewGroup setUpNativeAdView3(Activity context, String headline, String body, String action, String appName, Bitmap mediaBitmap) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int fields = 0;
            ViewGroup frameLayout = (ViewGroup) inflater.inflate(R.layout.native_ad_layout, null);
            if (appName != null && appName.length() > 0) {
                ((TextView) frameLayout.findViewById(R.id.advertiser)).setText(appName);
                frameLayout.findViewById(R.id.advertiser).setVisibility(View.VISIBLE);
            } else
                frameLayout.findViewById(R.id.advertiser).setVisibility(View.GONE);
            // Only headline and body are counted as fields here; the advertiser and action do not
            // affect the arrangement.
            if (headline != null && headline.trim().length() > 0) fields++;
            if (body != null && body.replace("\n", "").trim().length() > 0) fields++;

            ((TextView) frameLayout.findViewById(R.id.call_to_action_tv)).setText(context.getString(R.string.learn_more).replaceFirst(" ", "\n").toUpperCase());
            // A non-empty action replaces the default label using the same line-count rule as
            // setUpNativeAdView2.
            if (action != null && action.length() > 0) {
                if (action.split("\n").length > 2 && !SharedClass.isLargeScreen(context))
                    ((TextView) frameLayout.findViewById(R.id.call_to_action_tv)).setText(action.toUpperCase());
                else
                    ((TextView) frameLayout.findViewById(R.id.call_to_action_tv)).setText(action.replaceFirst(" ", "\n").toUpperCase());
            }

            if (fields == 2) {
                ((TextView) frameLayout.findViewById(R.id.header)).setText(headline);
                ((TextView) frameLayout.findViewById(R.id.content)).setText(body);
            } else {
                // When both tests pass the body wins, but that case is already taken by the
                // two-field branch, so at most one of these sets the header.
                if (headline != null && headline.trim().length() > 0)
                    ((TextView) frameLayout.findViewById(R.id.header)).setText(headline);
                if (body != null && body.replace("\n", "").trim().length() > 0)
                    ((TextView) frameLayout.findViewById(R.id.header)).setText(body);
                frameLayout.findViewById(R.id.content_area).setVisibility(View.GONE);
            }

            // Without a bitmap, img_area keeps its layout visibility. generateAdmobAd3 and
            // generateFBNativeAd3 force it visible anyway for their SDK media views.
            if (mediaBitmap != null) {
                ImageView img = frameLayout.findViewById(R.id.img);
                img.setImageBitmap(mediaBitmap);
                img.setVisibility(View.VISIBLE);
                frameLayout.findViewById(R.id.img_area).setVisibility(View.VISIBLE);
                frameLayout.findViewById(R.id.content_area).setBackgroundResource(R.color.background_color4b);
            }
            return frameLayout;
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }
    }

    /**
     * Maps a provider name to its native ad unit id using exact, case-sensitive names: "Admob",
     * "Flurry", "Facebook" and "MoPub". A configured id in SharedClass is used when non-null and
     * non-empty; otherwise default_id is returned, as for any unknown name. These names must match
     * the entries in native_ad_provider for the picks from getNativeAdsProvider to resolve. A null
     * provider_name throws NullPointerException.
     */
    public static String getNativeAdsId(String provider_name, String default_id) {
        if (provider_name.equals("Admob")) {
            if (SharedClass.admob_native_id != null && SharedClass.admob_native_id.length() > 0) {
                return SharedClass.admob_native_id;
            } else {
                return default_id;
            }
        } else if (provider_name.equals("Flurry")) {
            if (SharedClass.flurry_native_id != null && SharedClass.flurry_native_id.length() > 0) {
                return SharedClass.flurry_native_id;
            } else {
                return default_id;
            }
        } else if (provider_name.equals("Facebook")) {
            if (SharedClass.facebook_native_id != null && SharedClass.facebook_native_id.length() > 0) {
                return SharedClass.facebook_native_id;
            } else {
                return default_id;
            }
        } else if (provider_name.equals("MoPub")) {
            if (SharedClass.mopub_native_id != null && SharedClass.mopub_native_id.length() > 0) {
                return SharedClass.mopub_native_id;
            } else {
                return default_id;
            }
        } else {
            return default_id;
        }
    }
}
