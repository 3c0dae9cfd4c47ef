package com.privono.app.star.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.privono.app.star.AppTestBase;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.model.Member;
import com.privono.app.star.model.Message;
import com.privono.app.star.model.Order;

import org.junit.Before;

import app.star.repository.AccountViewModel;
import io.realm.Realm;
import stubs.server.ServerState;

/** A member who signed in before starts the app, location allowed, and reaches the start page. */
abstract class ShellTestBase extends AppTestBase {

    /** Each test starts on a phone with no stored rides or messages (the store outlives a test). */
    @Before
    public void clearStore() {
        Realm realm = Realm.getDefaultInstance();
        realm.delete(Order.class);
        realm.delete(Message.class);
    }

    static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** A member the server knows, with the referrer members get when they join. */
    static ServerState.Member member(String phone) {
        ServerState.Member member = server.state.addMember(phone);
        member.name = "Minh";
        member.referrerNo = 1;
        return member;
    }

    /** Launches the app as the member; returns the intent of the start page it opens. */
    static Intent startApp(ServerState.Member member) {
        Member saved = new Member();
        saved.setPhoneNumber(member.phone);
        AccountViewModel.getInstance(app()).saveMember(Realm.getDefaultInstance(), saved);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        Intent start = nextActivity();
        assertEquals(StartPageActivity.class.getName(), start.getComponent().getClassName());
        return start;
    }

    /** Lays the list out and returns the row at the position, as it shows on screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
