/*
 * Drives the app under Robolectric from outside, as a phone would. It grants the location
 * permissions and simulates a GPS position, broadcasts indoor positions after a Parcel round trip,
 * reads text and QR codes off screens, and advances the main looper's paused clock. runFor and
 * runUntil both step the looper 100 ms at a time and sleep real time between steps, so the app's
 * timers fire while worker threads get to post their answers; next is built on runUntil. indoors
 * idles the looper itself, so listeners have already acted when it returns. Geocoding takes effect
 * only in a test class that names it in its shadows config.
 */
package com.jalbemex.frm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.jalbemex.location.entity.ResultEntity;
import com.jalbemex.location.entity.ResultEntityParcelable;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test support: the phone's outdoor position (the sample city's centre, as GPS and the geocoder give it), an indoor
 *  fix, what its screen shows, and waits that let the main looper's clock run, for the app's timers (the splash
 *  countdown, the location ticks). */
public final class Phone {

	/**
	 * Only static members; the class is never instantiated.
	 */
	private Phone() {
	}

	/** The phone's geocoder service (use with @Config(shadows = Phone.Geocoding.class)): every place lies in 北京市. */
	@Implements(Geocoder.class)
	public static class Geocoding {
		/**
		 * Reporting the service as present lets a caller that checks Geocoder.isPresent() go on to
		 * ask for addresses.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * maxResults is ignored: the answer is always one address at exactly the given
		 * coordinates, with the locality set to the fixed string below.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			address.setLocality("北京市");
			return Collections.singletonList(address);
		}
	}

	/** Grants the location permission and puts a GPS fix in Beijing. */
	public static void inBeijing() {
		Application app = RuntimeEnvironment.getApplication();
		// The permissions are granted on the application's shadow, so every activity started
		// afterwards sees them.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.909);
		fix.setLongitude(116.45);
		fix.setAccuracy(30);
		// The position carries the current wall-clock time rather than an unset time of zero.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** An indoor fix in the building, on the floor (1 = F1, -1 = B1), at (x, y) in metres, broadcast through a Parcel
	 *  as the location service sends one once its licence holds; RMlbsUtils hands it to the screens that listen. */
	public static void indoors(String buildId, int floorId, float x, float y) {
		Application app = RuntimeEnvironment.getApplication();
		ResultEntity result = new ResultEntity();
		result.error = 0;
		result.buildID = buildId;
		result.floorID = floorId;
		// Metres become thousandths, rounded: x = 12.5 gives coordX 12500, and x = 0.0004 gives 0.
		result.coordX = Math.round(x * 1000);
		result.coordY = Math.round(y * 1000);
		Intent intent = new Intent("BroadcastAction").setPackage(app.getPackageName())
				.putExtra("ACTION", "RTMAP_LOCATE").putExtra("LOCATE", new ResultEntityParcelable(result));
		// Writing the intent to a Parcel and reading it back means the receiver gets its extras in
		// marshalled form, as a broadcast from another process arrives. The receiver therefore
		// unparcels ResultEntityParcelable itself.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// The class loader has to be set before the extras are first read; otherwise unmarshalling
		// the parcelable may not find its class.
		delivered.setExtrasClassLoader(ResultEntityParcelable.class.getClassLoader());
		app.sendBroadcast(delivered);
		// Idling runs the receivers queued on the main looper now, so a caller can assert straight
		// after indoors returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the screen starts, once it starts one (the main looper's clock running meanwhile). */
	public static Intent next(Activity activity) throws InterruptedException {
		// Peeking leaves the intent queued, and getNextStartedActivity then removes it, so a
		// second call to next waits for a further start.
		runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The text of the TextView with that id on the screen. */
	public static String text(Activity screen, int id) {
		// A view with that id that is not a TextView throws ClassCastException; a missing id
		// throws NullPointerException.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with that id in the view (a row, a dialog). */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** What the QR code the image shows says, read as a cashier's scanner reads it. */
	public static String qr(ImageView image) throws Exception {
		// The image must hold a BitmapDrawable; any other drawable throws ClassCastException.
		Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// The pixels are binarised and decoded by ZXing; an image with no readable code throws its
		// NotFoundException, ChecksumException or FormatException instead of returning.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	/** Runs the main looper for the given time of its clock, 100 ms a step, giving background requests time too. */
	public static void runFor(long millis) throws InterruptedException {
		// The clock moves in whole 100 ms steps: millis 250 runs t = 0, 100 and 200, so three
		// steps and 300 ms of looper time, while millis 0 runs nothing.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The real sleep gives worker threads time to finish and post their results, which the
			// next step then runs.
			Thread.sleep(20);
		}
	}

	/** Runs the main looper, its clock moving 100 ms a step, until the condition holds; fails after 20 s. */
	public static void runUntil(BooleanSupplier condition) throws InterruptedException {
		// The 20 s limit is wall-clock time, not looper time; each step adds at least 10 ms of
		// real time and 100 ms of looper time, so at most about 2000 steps, up to some 200 s of
		// looper time, fit before the failure.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			// The condition is tested before any step, so one that already holds returns without
			// moving the clock.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 20 s");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}
}
