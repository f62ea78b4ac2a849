/*
 * Shares one static ThreadPoolExecutor for running Runnable and Callable tasks in the background.
 * Tasks wait in an unbounded LinkedBlockingQueue, and threads come from a factory that numbers
 * them. Shutting down affects every caller, and nothing recreates the executor afterwards.
 */
package com.briviria.utils;

import android.util.Log;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Purpose:线程池</p>
 */
public class ThreadPool {

	private static final String TAG = "ThreadPool";
	// 逻辑CPU处理器数量
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	// 线程池核心线程数量
	private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
	// 线程池最大线程数量
	private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
	//表示当线程数大于核心池数时，这是多余空闲线程在终止销毁前等待新任务的最大时间
	private static final int KEEP_ALIVE_SECONDS = 30;
	// 线程创建工厂
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		// Starts at 1, so threads are named ThreadPool #1, #2 and so on; it is atomic because the
		// pool can create threads from several threads at once.
		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "ThreadPool #" + mCount.getAndIncrement());
		}
	};
	// 任务阻塞队列
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>();
	// 线程池执行器
	private final static ThreadPoolExecutor sThreadPoolExecutor;

	private ThreadPool() {
		// 预先启动一个核心线程
		sThreadPoolExecutor.prestartCoreThread();
	}


	static {
		// Built once at class load. The core size is 2 to 4: 8 CPUs give min(7, 4) = 4, and 2 CPUs
		// give min(1, 4) = 1, raised to 2. Because the queue is unbounded, no threads beyond the
		// core size are created, so the maximum and the keep-alive time never come into play.
		sThreadPoolExecutor = new ThreadPoolExecutor(
				CORE_POOL_SIZE,
				MAXIMUM_POOL_SIZE,
				KEEP_ALIVE_SECONDS,
				TimeUnit.SECONDS,
				sPoolWorkQueue,
				sThreadFactory);
	}

	/**
	 * 执行任务
	 */
	public static void execute(Runnable task) {
		// requireNonNull throws NullPointerException for a null task; after shutdown the executor
		// rejects tasks with RejectedExecutionException.
		sThreadPoolExecutor.execute(Objects.requireNonNull(task));
	}

	/**
	 * 执行任务, 可得到任务状态如: 是否完成, 是否执行、关闭、取消完成 ,获取 Callback 等。
	 */
	public static Future<?> submit(Runnable task) {
		return sThreadPoolExecutor.submit(Objects.requireNonNull(task));
	}
	/**
	 * 执行任务, 可得到任务状态如: 是否完成, 是否执行、关闭、取消完成 、获取泛型结果。并做相应处理
	 */
	public static <T> Future<T> submit(Callable<T> callable) {
		return sThreadPoolExecutor.submit(Objects.requireNonNull(callable));
	}

	/**
	 * 关闭线程池, 不接受新任务, 但是会执行完接受到的任务
	 */
	public static void shutdown() {
		if (null !=sThreadPoolExecutor && !sThreadPoolExecutor.isShutdown()) {
			sThreadPoolExecutor.shutdown();
		}
	}

	/**
	 * 关闭线程池, 不接受新任务,也不执行剩下的任务
	 */
	public static void shutdownNew() {
		if (null !=sThreadPoolExecutor && !sThreadPoolExecutor.isShutdown()) {
			// shutdownNow also interrupts running tasks and drops queued ones without running
			// them.
			sThreadPoolExecutor.shutdownNow();
		}
	}


	//打印线程池信息
	public static void printThreadPoolInfo() {
		// The counts are snapshots that can change while the line is built.
		Log.d(TAG, "线程池中线程数目      ："+sThreadPoolExecutor.getPoolSize()
				+"队列中等待执行的任务数目："+sThreadPoolExecutor.getQueue().size()
				+"已执行别的任务数目     ："+sThreadPoolExecutor.getCompletedTaskCount());
	}

}
