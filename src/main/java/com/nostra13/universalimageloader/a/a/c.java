/*
 * Keeps a running size total and a file-to-timestamp map for files found by a background scan. The
 * constructor creates the synchronized map and the atomic counter before it starts the scan
 * thread, so that thread never sees them unset. a() empties both before delegating to the parent.
 * Subclasses decide through a(File) how much each file adds to the total.
 */
package com.nostra13.universalimageloader.a.a;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class c extends a_2 {
	private final AtomicInteger b;
	private final Map<File, Long> d;
	private final int c_3;

	public c(File directory, com.nostra13.universalimageloader.a.a.b.a_2 generator, int limit) {
		super(directory, generator);
		this.d = Collections.synchronizedMap(new HashMap<File, Long>());
		this.c_3 = limit;
		this.b = new AtomicInteger();
		// Runs last in the constructor because the scan thread writes to b and d, which must
		// already exist.
		this.b();
	}

	// Sums the sizes of the stored files and records their modification times in the background
	private void b() {
		(new Thread(new Runnable() {
			@Override
			public void run() {
				File[] files = c.this.a.listFiles();
				if (files != null) {
					int total = 0;
					File[] list = files;
					int count = files.length;

					for(int index = 0; index < count; ++index) {
						File file = list[index];
						total += c.this.a(file);
						c.this.d.put(file, file.lastModified());
					}

					// The total is stored once, after the loop. If listFiles returns null, the
					// counter keeps its previous value.
					c.this.b.set(total);
				}

			}
		})).start();
	}

	@Override
	public void a() {
		// Local bookkeeping is reset before super.a() runs.
		this.d.clear();
		this.b.set(0);
		super.a();
	}

	protected abstract int a(File file);
}
