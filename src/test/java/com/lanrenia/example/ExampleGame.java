package com.lanrenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lanrenia.SdkTestBase;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.data.Constants;
import com.lanrenia.stubs.StandInServer;
import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.api.net.APIs;
import com.lanrenia.welfareh5sdk.data.UserInfo;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.ui.activity.BaseFragmentActivity;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.fragment.LoginFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.RegisterFragment;
import com.lanrenia.welfareh5sdk.utils.RUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The example: a short game that sets both SDKs up against the stand-in server, registers a player
 * on the register screen, logs in on the login screen and prints what happens. It asserts nothing.
 * Run it with: mvn -q test -Dtest=ExampleGame
 */
public class ExampleGame extends SdkTestBase {
    public static class GameActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                // A new server for each launch replaces the shared field, so the final listing
                // shows only this run's requests.
                server = new StandInServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            say("stand-in server at " + server.url());
            Constants.HOST = server.url();
            APIs.HOST = server.url();
            AnalyAgent.initApplication(getApplication());
            // Stores the OAID, which AndroidOAIDAPI later reads back, together with the version
            // values that the agent reports.
            AnalyAgent.onLauncherCreate(this, true, "example-oaid", "1", "1.0");
            AnalyAgent.startWithConfigure(this, new AnalyAgent.AnalyConfig(this, "10001", "tg_demo",
                    AnalyAgent.E_7477_MGAME, 0), (code, msg) -> say("analytics started: " + msg));
            // init receives the game's listener. onLogin is called only after
            // BaseFragment.onLoginResult has cached the user and saved the token.
            WelfareH5SDK.getSDK().init(this, new WelfareH5SDK.Listener() {
                @Override
                public void onLogin(UserInfo user) {
                    say("the game is told of a login: uid=" + user.uid + " username=" + user.username);
                    // This report, under /analy/inside/login, is what run waits for at the end.
                    AnalyAgent.onLogin(user.uid, user.token);
                }

                @Override
                public void onPaySuccess(String orderId) {
                    say("the game is told of a paid order: " + orderId);
                }
            });
        }
    }

    private static void say(String line) {
        System.out.println("[example] " + line);
    }

    /** Opens a screen from the game, types the account and password and submits them. */
    private static void submit(GameActivity game, Class<?> screen, String account, String password) throws Exception {
        // Robolectric records a started activity instead of launching it. The intent is therefore
        // taken back from the shadow and SDKActivity is built and set up by hand.
        game.startActivity(new Intent(game, SDKActivity.class).putExtra(BaseFragmentActivity.FRAGMENT_TAG, screen.getSimpleName()));
        SDKActivity activity = Robolectric.buildActivity(SDKActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        say(screen.getSimpleName() + ": typing " + account + " / " + password);
        ((EditText) activity.findViewById(RUtil.id("et_account"))).setText(account);
        ((EditText) activity.findViewById(RUtil.id("et_password"))).setText(password);
        activity.findViewById(RUtil.id("btn_submit")).performClick();
        // A successful answer finishes the activity in onLoginResult. A failure only shows a
        // toast, so this wait then fails after 5 s.
        await(activity::isFinishing);
        say(screen.getSimpleName() + " closed");
    }

    @Test
    public void run() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Registers first, then logs in with the same account and password on the login screen.
        submit(game, RegisterFragment.class, "player1", "secret");
        submit(game, LoginFragment.class, "player1", "secret");
        // The analytics login report goes out after the listener call, so it is awaited before the
        // cached user is read and the requests are listed.
        await(() -> !server.received("/analy/inside/login").isEmpty());
        UserInfo user = CacheHelper.getCache().getmUserInfo();
        say("logged-in user: uid=" + user.uid + " username=" + user.username);
        say("the stand-in received:");
        server.received().forEach(request -> say("  " + request));
    }
}
