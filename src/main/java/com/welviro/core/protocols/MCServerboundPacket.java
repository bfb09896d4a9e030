package com.welviro.core.protocols;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * Implements Delayed so packets can wait in a DelayQueue. A packet never given a delay reports -1
 * and is due at once. Packets due at the same time leave in the order they were created.
 */
public abstract class MCServerboundPacket implements Delayed {
	private static final AtomicLong SEQUENCE = new AtomicLong();
	private final long sequence = SEQUENCE.getAndIncrement();
	long sendAt = System.currentTimeMillis();
	private boolean delayed = false;

	@Override
	public int compareTo(Delayed o) {
		int order = Long.signum(this.getDelay(TimeUnit.MILLISECONDS) - o.getDelay(TimeUnit.MILLISECONDS));
		if (order == 0 && o instanceof MCServerboundPacket) {
			return Long.compare(sequence, ((MCServerboundPacket) o).sequence);
		}
		return order;
	}

	@Override
	public long getDelay(TimeUnit unit) {
		if (!delayed) { return -1;}
		return unit.convert(remainingMillis(), TimeUnit.MILLISECONDS);
	}

	public abstract byte[] encode(int protocolVersion) throws IOException;
	
	/**
	 * The send time is taken from the current clock, so calling this again restarts the delay.
	 */
	public MCServerboundPacket delay(long millis) {
		delayed = true;
		sendAt = System.currentTimeMillis() + millis;
		return this;
	}

	public long remainingMillis() {
		if (!delayed) { return -1;}
		return sendAt - System.currentTimeMillis();
	}
}
