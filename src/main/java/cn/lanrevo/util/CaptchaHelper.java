/*
 * Makes a four-character random code, draws it on a 120x40 white bitmap and keeps it in the single
 * shared instance. A caller can then compare input with getCaptchaText. Each new bitmap replaces
 * the stored text, so a check must use the image shown last.
 */
package cn.lanrevo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 验证码. Each bitmap shows a new random code; getCaptchaText is the code last drawn.
 */
public class CaptchaHelper {
	private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyz";
	private static CaptchaHelper instance = new CaptchaHelper();

	private final Random random = new Random();
	private String captchaText = "";

	public static CaptchaHelper getInstance() {
		return instance;
	}

	public String getCaptchaText() {
		return captchaText;
	}

	public Bitmap getCaptchaBitmap() {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		// Stored before drawing, so the text always matches the bitmap just returned; it is empty
		// before the first call.
		captchaText = code.toString();

		Bitmap bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(28);
		for (int i = 0; i < captchaText.length(); i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Characters start at x=10 and step 27 px, so the fourth sits at 91; baselines fall
			// between 28 and 35.
			canvas.drawText(String.valueOf(captchaText.charAt(i)), 10 + i * 27,
					28 + random.nextInt(8), paint);
		}
		return bitmap;
	}
}
