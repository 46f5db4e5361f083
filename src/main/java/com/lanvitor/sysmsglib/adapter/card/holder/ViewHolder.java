/*
 * Widget slots for one message card, written by the cards' bindView methods; footerText is set
 * only by the footer variants, and pictureImage only by the picture-and-text base.
 */
package com.lanvitor.sysmsglib.adapter.card.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
    public TextView timeText;
    public TextView titleText;
    public TextView titleViceRightText;
    public ImageView pictureImage;
    public TextView bodyText;
    public TextView footerText;
    public LinearLayout footerLayout;
    public View contentView;
    public View bodyView;
    public View bottomView;
}
