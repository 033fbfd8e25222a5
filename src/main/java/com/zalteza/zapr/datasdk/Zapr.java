package com.zalteza.zapr.datasdk;

import android.content.Context;

/**
 * The data SDK as apps create it.
 */
public class Zapr extends BaseZapr
{
    public Zapr(Context context)
    {
        super(context);
    }
}
