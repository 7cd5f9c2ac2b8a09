package com.soltalin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VELLALOR.DSL;
import com.lanvarel.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game as its launcher does, in Robolectric as the host, and prints what is on
 * screen. Not part of the test run: see the README for the command and the scores stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartExample {

	@Test
	public void start() {
		DSL.scoresURl = System.getProperty("scores.url", "http://127.0.0.1:8123");
		GameHarness.acceptSounds();
		Activity launcher = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
		System.out.println("On screen: " + launcher.getClass().getSimpleName());
		print(launcher.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getId() != View.NO_ID && view.getContext().getPackageName().equals(view.getResources().getResourcePackageName(view.getId()))) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()) + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
