/*
 * Dialog click handler that hands a stored intent and its fallback to the owner's startIntent,
 * whichever button was pressed.
 */
package com.weldedex.zalremex;

import android.content.DialogInterface;
import android.content.Intent;

final class IntentClickListener implements DialogInterface.OnClickListener {

    private final ZalremexCamera owner;

    private final Intent intent;

    private final Intent fallbackIntent;

    /**
     * Both intents are captured here and passed on unchanged at each click.
     */
    IntentClickListener(ZalremexCamera owner, Intent intent, Intent fallbackIntent) {
        this.owner = owner;
        this.intent = intent;
        this.fallbackIntent = fallbackIntent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.startIntent(intent, fallbackIntent);
    }

}
