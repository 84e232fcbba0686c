/*
 * Builds the shared layout for the onboarding list screens. A header row holds an icon, a title
 * and body text. Subclasses supply all three through abstract hooks, and the text and background
 * colours come from ThemeManager. The header sits over a parallax list, and the application image
 * is loaded either behind the list or inside the header, depending on Debug.PARALLAX_ENABLED.
 * onCreateView assigns view, progress and lv, so subclasses can only attach adapters, footers and
 * listeners afterwards, from onActivityCreated.
 */
package com.zalralor.app_804.onboarding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalralor.app_804.R;
import com.zalralor.config.ThemeManager;
import com.zalralor.framework.AbstractListFragment;
import com.zalralor.helpers.Debug;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.views.ParallaxListView;
import com.zalralor.views.ProgressView;
import com.zalralor.views.ThreadedImageView;

abstract class OnBoardingAbstractListFragment extends AbstractListFragment {

    static final String TAG_ONBOARD_ABS_LIST = OnBoardingAbstractListFragment.class.getName();

    /**
     * Header row shared by the subclasses. It is inflated on every onCreateView and added to lv as
     * its first row.
     */
    RelativeLayout headerView;
    ParallaxListView parallaxLv;

    /**
     * A retained instance keeps its fields and adapter when the activity is recreated, though
     * onCreateView still builds new views each time.
     */
    public OnBoardingAbstractListFragment() {
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent because it only joins the hierarchy later, through
        // addHeaderView.
        headerView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.onboarding_common_header, null);

        ImageView header = (ImageView) headerView.findViewById(R.id.onboard_header_image);
        // The icon is decoded from the subclass's drawable id each time the view is created.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), getHeaderXmlResId());
        header.setImageBitmap(bm);

        RelativeLayout textContainer = (RelativeLayout) headerView.findViewById(R.id.onboard_header_bottom);
        textContainer.setBackgroundColor(ThemeManager.get().getColor(R.string.K_TABLE_BACKGROUND_COLOR));

        TextView lTitle = (TextView) headerView.findViewById(R.id.onboard_header_title);
        ViewBuilder.titleTextLarge(lTitle, getTitleInstructions());
        lTitle.setTextColor(ThemeManager.get().getColor(R.string.K_GLOBAL_TEXT_COLOR));
        lTitle.setGravity(Gravity.CENTER_HORIZONTAL);


        TextView body = (TextView) headerView.findViewById(R.id.onboard_header_body);
        ViewBuilder.infoText(body, getBodyInstructions(), false);
        body.setTextColor(ThemeManager.get().getColor(R.string.K_ALT_TEXT_COLOR));
        body.setTextSize(13.0f);
        body.setGravity(Gravity.CENTER_HORIZONTAL);

        // view and progress are inherited fields; progress stays hidden until a subclass shows it
        // while loading.
        view = inflater.inflate(R.layout.list_parallax, container, false);
        progress = (ProgressView) view.findViewById(R.id.progress_component_large);
        progress.setVisibility(View.GONE);

        parallaxLv = (ParallaxListView) view.findViewById(R.id.parallax_list);
        // The image is requested at full device width and 100 px less in height. For width 1080
        // that is a 1080x980 image with top and bottom paddings of -270.
        int width = Utils.getDeviceWidth();
        String url = confMan.getApplicationImageUrl(width, width - 100);
        int topPadding = -(width / 4);
        int bottomPadding = -(width / 4);

        if (Debug.PARALLAX_ENABLED) {
            parallaxLv.getParallaxImage().init(null, null, width, width - 100, false);
            parallaxLv.getParallaxImage().setImageUrl(UrlUtils.changeScaleType(url, "spng"));

            parallaxLv.setViewOffset(50);
            // Negating the negative padding gives a positive offset of width/4, so 270 for a 1080
            // px screen.
            parallaxLv.setParallaxImageOffset(-topPadding);
            parallaxLv.setTint(128);
        } else {
            ThreadedImageView image = (ThreadedImageView) headerView.findViewById(R.id.threaded_image_view);
            image.init(null, null, null, null, false);
            image.setImageUrl(UrlUtils.changeScaleType(url, "spng"));
            image.getImageView().setPadding(0, topPadding, 0, bottomPadding);

            // Adding pix(20) to -pix(125) leaves a top margin of -pix(105) on the header icon.
            int imageOffset = -Utils.pix(125);
            imageOffset += Utils.pix(20);
            ((RelativeLayout.LayoutParams) header.getLayoutParams()).setMargins(0, imageOffset, 0, 0);
        }

        // lv is the inner list of the parallax view, and subclasses use it from onActivityCreated
        // onward.
        lv = ViewBuilder.listView(parallaxLv.getListView(), null, null, hasBackgroundImage(), false);
        lv.setDividerHeight(0);
        // Because the header is added here, before any subclass sets an adapter, list position 0
        // is always the header and data rows start at 1.
        lv.addHeaderView(headerView, null, true);

        return view;
    }

    abstract int getHeaderXmlResId();

    abstract String getTitleInstructions();

    abstract String getBodyInstructions();
}
