/*
 * Plays small apps through PlayerTest.play, using its statically imported helpers, with a.mp4 and
 * b.mp4 packed as media. It checks the components that use device services: media, sensors,
 * contacts and SMS. setUp fills the contacts stub and sets every MediaPlayer to report a 60 second
 * length with no preparation delay. It also records each MediaPlayer created in players, in
 * creation order, so a test can reach the newest one. Tests drive components with act, read
 * outputs with value, and read how often counter 1 of COUNTERS fired with count.
 */
package com.solvovio.happlibrary.hcommon;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.solvovio.happlibrary.R;
import com.solvovio.happlibrary.actions.ContactItem;
import com.solvovio.happlibrary.stubs.ContactsProviderStub;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVideoView;

import static com.solvovio.happlibrary.hcommon.PlayerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The components that use the device, played by HPlayer on Robolectric's stand-ins and the contacts stub
@RunWith(RobolectricTestRunner.class)
public class PlayerDevicesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	ContactsProviderStub contacts;
	List<MediaPlayer> players = new ArrayList<>();
	Map<String, byte[]> media = new LinkedHashMap<>();

	@Before
	public void setUp() {
		contacts = Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
		// One full contact, one whose name is an e-mail address, and one with a name only; the
		// contacts test expects the second to be left out of the list.
		contacts.add("Ann", "555-1", "ann@example.org");
		contacts.add("ann@example.org", "555-9", "");
		contacts.add("Bob", "", "");
		// With a 60000 ms length, the 61 second idle in the audio test runs past the end of
		// playback.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		media.put("a.mp4", new byte[] {1});
		media.put("b.mp4", new byte[] {2});
	}

	HPlayer play(String... components) throws Exception {
		return PlayerTest.play(tmp, NONE, media, "1", components);
	}

	@Test
	public void linkedBackKeepsTheAppRunning() throws Exception {
		for (String component : new String[] {
				comp(3, 3, true, par(0x10000003, "int[]", "00000000"), out(0x20000002, "Integer", T1)),
				comp(7, 7, true, out(0x20000003, "Integer", T1)), comp(8, 8, true, out(0x20000002, "Integer", T1))}) {
			// Each of three components is played alone with the counters, and its Back output is
			// linked to counter 1.
			HPlayer p = play(component, COUNTERS);
			p.onBackPressed();
			TestApps.idle();
			assertFalse(p.isFinishing());
			assertEquals(1, p.controller.container.getChildCount()); // the overlay only: the view is hidden
			assertEquals(1, count(p, 1));
		}
	}

	@Test
	public void audioPlaysOnceAndAnswersItsActions() throws Exception {
		File file = tmp.newFile();
		HPlayer p = play(comp(3, 3, true, par(0x10000001, "String", "Audio"), par(0x10000003, "int[]", "0000000000000001"),
				out(0x20000001, "Integer", T1)), comp(3, 4, false, par(0x10000001, "String", "Audio")), COUNTERS);
		MediaPlayer player = players.get(0);
		// The main audio component starts playing on its own as the app starts.
		assertTrue(player.isPlaying());
		act(p, 3, 0x40000004, 1);
		assertFalse(player.isPlaying());
		act(p, 3, 0x40000003, 1);
		assertTrue(player.isPlaying());
		act(p, 3, 0x40000006, 1);
		// Seek positions are compared with a 100 ms tolerance.
		assertEquals(30000, player.getCurrentPosition(), 100);
		act(p, 3, 0x40000007, 1);
		assertEquals(0, player.getCurrentPosition(), 100);
		AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		act(p, 3, 0x4000000A, 1);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		act(p, 3, 0x4000000B, 1);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A click on the shown view fires the output linked to counter 1.
		p.controller.container.getChildAt(0).performClick();
		assertEquals(1, count(p, 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertFalse(player.isPlaying()); // played one time
		act(p, 3, 0x40000005, 1); // Stop: a new player, ready from the start
		assertEquals(2, players.size());
		assertFalse(players.get(1).isPlaying());
		for (int action : new int[] {0x40000004, 0x40000006, 0x40000007, 0x4000000A}) // Pause, Next, Prev, Volume: no media yet
			assertTrue(act(p, 4, action, 1));
		// Volume up on the component without media still raised the stream back to volume + 1.
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		act(p, 4, 0x40000008, file.getPath()); // File, for a component without media
		act(p, 4, 0x40000003, 1);
		assertTrue(players.get(2).isPlaying());
	}

	@Test
	public void videoPlaysCyclicAndAnswersItsActions() throws Exception {
		// The Cyclic mode restarts the video when it completes.
		HPlayer p = play(comp(3, 3, true, par(0x10000002, "String", "Cyclic"), par(0x10000003, "int[]", "0000000000000001")));
		VideoView video = p.findViewById(R.id.mediaVideoView);
		ShadowVideoView shadow = shadowOf(video);
		assertTrue(shadow.getVideoPath().endsWith("/a.mp4"));
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		act(p, 3, 0x40000004, 1);
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
		act(p, 3, 0x40000006, 1);
		assertEquals(30000, video.getCurrentPosition());
		act(p, 3, 0x40000007, 1);
		assertEquals(0, video.getCurrentPosition());
		// The completion listener is called by hand, as the shadow never finishes playing on its
		// own.
		shadow.getOnCompletionListener().onCompletion(null);
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState()); // plays again
		act(p, 3, 0x40000009, 1); // Media 1, then Stop
		act(p, 3, 0x40000005, 1);
		assertTrue(shadow.getVideoPath().endsWith("/b.mp4"));
		assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
		act(p, 3, 0x40000002, 1); // Hide, then Show: the new view plays
		act(p, 3, 0x40000001, 1);
		ShadowVideoView shown = shadowOf((VideoView) p.findViewById(R.id.mediaVideoView));
		assertEquals(shadow.getVideoPath(), shown.getVideoPath());
		assertEquals(ShadowVideoView.START, shown.getCurrentVideoState());
	}

	@Test
	public void gyroscopeGivesOrientationAndMovesWithinTheScreen() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).addSensor(accelerometer);
		shadowOf(sensors).addSensor(magnetometer);
		HPlayer p = play(comp(4, 4, true));
		// The expected orientation is computed from the same gravity and field vectors with the
		// same SensorManager calls the component can use.
		float[] gravity = {3, 4, 8}, field = {0, 30, -20}, rotation = new float[16], orientation = new float[3];
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(gravity).setAccuracy(3).setTimestamp(1).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
				.setValues(field).setAccuracy(3).setTimestamp(2).build());
		SensorManager.getRotationMatrix(rotation, null, gravity, field);
		SensorManager.getOrientation(rotation, orientation);
		act(p, 4, 0x40000002, 100.0);
		act(p, 4, 0x40000003, 200.0);
		act(p, 4, 0x40000001, 1);
		assertEquals((double) orientation[0], value(p, 4, 0x20000001));
		assertEquals((double) orientation[1], value(p, 4, 0x20000002));
		assertEquals((double) orientation[2], value(p, 4, 0x20000003));
		// The position outputs move from the set x and y by 20 times the sine of the pitch and of
		// the roll, so x = 100 - 20 sin(pitch).
		assertEquals(100 - 20 * Math.sin(orientation[1]), (Double) value(p, 4, 0x20000004), 1e-9);
		assertEquals(200 - 20 * Math.sin(orientation[2]), (Double) value(p, 4, 0x20000005), 1e-9);
		// An x of 1e6 is kept within the screen and comes out as the screen width.
		act(p, 4, 0x40000002, 1e6);
		act(p, 4, 0x40000001, 1);
		assertEquals((double) p.controller.getScreenWidth(), value(p, 4, 0x20000004));
		act(p, 4, 0x40000004, 1);
		act(p, 4, 0x40000001, 1);
		double y = (Double) value(p, 4, 0x20000005);
		// After action 0x40000004 only the range of y is known, so the test checks that it lies
		// between 0 and the screen height.
		assertTrue(y >= 0 && y <= p.controller.getScreenHeight());
	}

	@Test
	public void contactsListSelectsAndReloads() throws Exception {
		// The option keeps only the name and first phone number in the output. Component 6 is a
		// second contacts list that is not shown at start.
		HPlayer p = play(comp(7, 7, true, par(0x10000006, "String", "Only Name and First Phone Numbers"),
				out(0x20000002, "Integer", T1)), comp(7, 6, false), COUNTERS);
		assertTrue(act(p, 6, 0x40000004, 1)); // Reset Selection on contacts not shown yet
		ListView list = p.findViewById(R.id.contacts_list);
		await(() -> list.getCount() == 2); // not the one named by an e-mail address
		ContactItem ann = (ContactItem) list.getItemAtPosition(0);
		assertEquals("Ann 555-1 ann@example.org", ann.name + " " + ann.phone + " " + ann.email);
		// Each pick fires the linked output, so counter 1 reaches 2 after two picks.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		// The output starts with the marker "CONTACTS" and has one "name, (phone);" entry per
		// picked contact; a contact without a phone gives empty brackets.
		assertArrayEquals(new String[] {"CONTACTS", "Ann, (555-1);", "Bob, ;"}, (String[]) value(p, 7, 0x20000001));
		assertEquals(2, count(p, 1));
		// Reset clears the earlier picks, so the next pick gives an output with one entry only.
		act(p, 7, 0x40000004, 1); // Reset Selection
		list.performItemClick(null, 1, 1);
		assertArrayEquals(new String[] {"CONTACTS", "Bob, ;"}, (String[]) value(p, 7, 0x20000001));
		contacts.add("Cy", "555-3", "");
		act(p, 7, 0x40000001, 1); // the pick hid the list: Show it again, then Update Contacts
		act(p, 7, 0x40000003, 1);
		ListView shown = p.findViewById(R.id.contacts_list);
		// Update Contacts queries the provider again, so the contact added above appears as the
		// third row.
		await(() -> shown.getCount() == 3 && ((ContactItem) shown.getItemAtPosition(2)).name.equals("Cy"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // photos decoded
	public void contactsShowTheirPhotos() throws Exception {
		contacts.add("Cy", "555-3", "", new byte[] {1, 2, 3}); // a photo that does not decode: none shown
		contacts.add("Di", "555-4", "di@example.org", TestApps.png(8, 8, 0xFF00FF00));
		HPlayer p = play(comp(7, 7, true), COUNTERS);
		ListView list = p.findViewById(R.id.contacts_list);
		await(() -> list.getCount() == 4);
		assertEquals(0xFF00FF00, ((ContactItem) list.getItemAtPosition(3)).photo.getPixel(0, 0)); // Di's own
		assertNull(((ContactItem) list.getItemAtPosition(2)).photo);
		View row = list.getAdapter().getView(2, null, list); // Cy's row, then recycled for Di
		assertEquals(View.GONE, row.findViewById(R.id.contact_photo).getVisibility());
		// A recycled row shows the photo view again for a contact that has a photo, after it was
		// hidden for one without.
		assertEquals(View.VISIBLE, list.getAdapter().getView(3, row, list).findViewById(R.id.contact_photo).getVisibility());
	}

	@Test
	public void messageGoesToTheContactsNumbers() throws Exception {
		HPlayer p = play(comp(8, 8, true, out(0x20000001, "Integer", T1)), COUNTERS);
		// A plain number list without the "CONTACTS" marker is refused with the contactsRequired
		// alert, and act returns false.
		assertFalse(act(p, 8, 0x40000003, new String[] {"555-7"}));
		assertEquals(p.getString(R.string.contactsRequired), alert());
		assertTrue(act(p, 8, 0x40000003, new String[] {"CONTACTS", "Ann, (555-1);", "Bob, (555-2)(555-4);"}));
		act(p, 8, 0x40000004, "Hello");
		act(p, 8, 0x40000005, 1);
		// sent reads only the last message, here the one to 555-4, the final number in the list.
		assertEquals("555-4 Hello", sent());
		((EditText) p.findViewById(R.id.messageText)).setText("Bye");
		p.findViewById(R.id.sendButton).performClick();
		assertEquals("555-4 Bye", sent());
		// Only the send button fires the output; the Send action above did not reach counter 1.
		assertEquals(1, count(p, 1)); // the button's Send Event
	}

	/**
	 * Joins the destination and text of the last SMS the shadow SmsManager recorded.
	 */
	static String sent() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress() + " "
				+ shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
	}
}
