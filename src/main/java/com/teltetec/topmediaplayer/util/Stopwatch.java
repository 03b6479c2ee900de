/*
 * Measures wall-clock milliseconds between start and stop with System.currentTimeMillis. It logs
 * seconds under the tag "TimeUtil" with the label, and formatDuration renders a duration as mm:ss.
 */
package com.teltetec.topmediaplayer.util;

// 실행 시간을 측정해 콘솔과 로그로 출력한다.
public class Stopwatch
{
	long startTime = 0;
	long endTime = 0;

	String tag = null;
	String label = null;

	public Stopwatch()
	{

	}

	public Stopwatch(String label)
	{
		this.label = label;
	}

	private String padTwoDigits(int value) {
		return value < 10? "0" + value : String.valueOf(value);
	}

	/**
	 * Whole hours are dropped. For example, 3,725,000 ms is 3725 s; mod 3600 leaves 125 s, which
	 * is 2 min 5 s, giving "02:05".
	 */
	public String formatDuration(int milli){
		int sec = milli / 1000;
		sec= sec % 3600;

		int min = sec / 60;
		sec= sec % 60;
		return String.format("%2s:%2s", padTwoDigits(min), padTwoDigits(sec));
	}


	public void start()
	{
		startTime = 0;
		endTime = 0;

		startTime = System.currentTimeMillis();
	}


	public void stop()
	{
		endTime = System.currentTimeMillis();

		// 콘솔 출력
		System.out.println("실행시간 : " + (endTime - startTime));

		// 시스템 로그 출력시
		if(tag == null)
		{
			tag = "TimeUtil";
		}

		Logger.log(tag, label + " - 실행시간 : " + ((endTime - startTime) / (double)1000));
	}

	/**
	 * Works like stop, but also logs raw milliseconds and returns end minus start. Without a prior
	 * start, startTime is 0, so the result is the full current epoch time in milliseconds.
	 */
	public long stopAndGetElapsed()
	{
		endTime = System.currentTimeMillis();

		// 콘솔 출력
		System.out.println("실행시간 : " + (endTime - startTime));

		// 시스템 로그 출력시
		if(tag == null)
		{
			tag = "TimeUtil";
		}

		Logger.log(tag, label + " - 실행시간 : " + ((endTime - startTime) / (double)1000));
		Logger.log(tag, label + " - 실행시간 : " + (endTime - startTime));
		return (endTime - startTime);
	}
}
