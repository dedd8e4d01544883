package com.lanvator.speech;

import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's GIF decoder, which Robolectric lacks (its Movie decodes nothing): a GIF gives a Movie
 * of the size in its header; drawing it draws nothing.
 */
@Implements(Movie.class)
public class ShadowGifMovie {
	private int width, height;

	@Implementation
	protected static Movie decodeByteArray(byte[] data, int offset, int length) {
		if (data == null || length < 10 || data[offset] != 'G' || data[offset + 1] != 'I' || data[offset + 2] != 'F') {
			return null;
		}
		Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
		ShadowGifMovie shadow = Shadow.extract(movie);
		shadow.width = (data[offset + 6] & 0xff) | (data[offset + 7] & 0xff) << 8;
		shadow.height = (data[offset + 8] & 0xff) | (data[offset + 9] & 0xff) << 8;
		return movie;
	}

	@Implementation
	protected int width() {
		return width;
	}

	@Implementation
	protected int height() {
		return height;
	}
}
