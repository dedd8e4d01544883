/*
 * Stand-in for com.iflytek.cloud.SpeechConstant of iFlytek's MSC speech SDK (not served by any
 * registry): the parameter keys the app sets.
 */
package com.iflytek.cloud;

public class SpeechConstant
{
	public static final String PARAMS = "params";
	public static final String ENGINE_TYPE = "engine_type";
	public static final String RESULT_TYPE = "result_type";
	public static final String LANGUAGE = "language";
	public static final String ACCENT = "accent";
	public static final String ASR_AUDIO_PATH = "asr_audio_path";
}
