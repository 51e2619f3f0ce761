// Stand-in for TUIKit 4.x modules.contact.ContactLayout: the friend list screen (layout tuikit_contact_layout:
// title bar contact_titlebar, list contact_listview); initDefault loads the friends.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ContactLayout extends LinearLayout {

    private final TitleBarLayout titleBar;
    private final ContactListView contactListView;

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tuikit_contact_layout, this);
        titleBar = findViewById(R.id.contact_titlebar);
        contactListView = findViewById(R.id.contact_listview);
    }

    public void initDefault() {
        titleBar.setTitle("通讯录", ITitleBarLayout.POSITION.MIDDLE);
        contactListView.loadDataSource();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ContactListView getContactListView() {
        return contactListView;
    }
}
