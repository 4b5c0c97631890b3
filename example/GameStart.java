// The start: a plain Activity plays the game and the channel's proxy, run under Robolectric.
// It opens the SDK's login screen and prints what the screen shows; it asserts nothing.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovia.sdk.Index;
import com.obvovia.sdk.PGSPMatrix;
import com.torberio.game.proxy.XMActivityStubImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		new XMActivityStubImpl().applicationInit(game);
		PGSPMatrix.invokeActivity(game, new Intent(game, Index.class),
				json -> System.out.println("game got: " + json));
		Intent started = shadowOf(game).getNextStartedActivity();
		Index index = Robolectric.buildActivity(Index.class, started).setup().get();
		print(index.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) System.out.println(text.getText());
			else if (text.getHint() != null) System.out.println("[" + text.getHint() + "]");
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
		}
	}
}
