package com.weldevan.ai.global.PollsModel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the poll list rows, inflated from poll_list_layout.
 */
public class TextViewImmacBytes extends TextView
{
    public TextViewImmacBytes(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
