/*
 * RecyclerView holder for a native ad layout that finds the image, title, brief, background and
 * button views by id. If native_ad_image is a plain ImageView, it is replaced by an AdImageView at
 * the same child index. The new view copies the old one's id, scale type, padding, background and
 * layout params, so show tracking works with any layout. isCardView records whether the background
 * view is a CardView, and bind passes the ad item to the image view.
 */
package com.ixtafen.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class AdViewHolder extends RecyclerView.ViewHolder {

    public static boolean cardViewAvailable;

    static {
        try {
            cardViewAvailable = true;
        } catch (Throwable e) {
            cardViewAvailable = false;
        }
    }

    public AdImageView adImage;
    public TextView title;
    public TextView brief;
    public View background;
    public View button;

    public boolean isCardView;

    public AdViewHolder(View itemView) {
        super(itemView);

        ImageView imageView = itemView.findViewById(R.id.native_ad_image);
        if (imageView instanceof AdImageView) {
            adImage = (AdImageView) imageView;
        } else {
            // Replace the plain ImageView with an AdImageView at the same position
            ViewGroup p = (ViewGroup) imageView.getParent();
            int index = p.indexOfChild(imageView);
            p.removeView(imageView);
            adImage = new AdImageView(imageView.getContext());
            adImage.setId(R.id.native_ad_image);
            adImage.setScaleType(imageView.getScaleType());
            adImage.setPadding(imageView.getPaddingLeft(),
                    imageView.getPaddingTop(), imageView.getPaddingRight(), imageView.getPaddingBottom());
            adImage.setBackground(imageView.getBackground());
            p.addView(adImage, index, imageView.getLayoutParams());
        }
        if (adImage == null) {
            throw new RuntimeException("miss native_ad_image");
        }

        // These views may be null when the layout lacks the matching ids.
        title = itemView.findViewById(R.id.native_ad_title);
        brief = itemView.findViewById(R.id.native_ad_brief);
        background = itemView.findViewById(R.id.native_ad_background);
        button = itemView.findViewById(R.id.native_ad_button);

        if (cardViewAvailable) {
            isCardView = background != null && background instanceof CardView;
        }
    }

    public void bind(final NativeAdWrapAdapter mAdapter, AdConfig.ConfigAdItem app,
              AdManager adManager, boolean animated) {
        adImage.setPromptApp(app);
        throw null;
    }
}
