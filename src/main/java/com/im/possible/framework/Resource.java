/*
 * Holds four resource ids. They are boxed so that any of them can be null; the framework tests
 * show that a null sound plays nothing.
 */
package com.im.possible.framework;

/**
 * One entry of the screen: its grid icon, its big picture, its sound and an alternate sound.
 */
public class Resource {
	/**
	 * ImageAdapter unboxes this for setImageResource, so it must not be null for an entry shown in
	 * the grid.
	 */
	private Integer icon;
	private Integer image;
	private Integer audio;
	private Integer audioAlt;

	public Resource(Integer icon, Integer image, Integer audio,
			Integer audioAlt) {
		this.icon = icon;
		this.image = image;
		this.audio = audio;
		this.audioAlt = audioAlt;
	}

	public Integer getIcon() {
		return icon;
	}

	public Integer getImage() {
		return image;
	}

	public Integer getAudio() {
		return audio;
	}

	public Integer getAudioAlt() {
		return audioAlt;
	}
}
