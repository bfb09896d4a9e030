/*
 * Checks the DelayQueue ordering that serverbound packets depend on: twenty packets queued without
 * a delay must be polled in the order they were added, and a packet given a delay must come out
 * after them.
 */
package com.welviro.core.protocols;

import static org.junit.Assert.assertSame;

import com.welviro.core.protocols.serverbound.play.ChatMessagePacket;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The writer thread's queue: packets due together leave in the order they were queued. */
public class OutgoingOrderTest {

    @Test
    public void packetsDueTogetherLeaveInQueueOrderAndDelayedOnesAfter() throws InterruptedException {
        DelayQueue<MCServerboundPacket> queue = new DelayQueue<>();
        // It is queued before the other twenty, so polling it last shows that its delay, not its
        // queue position, decides when it leaves.
        MCServerboundPacket delayed = new ChatMessagePacket("/spawn").delay(100);
        queue.add(delayed);
        MCServerboundPacket[] sent = new MCServerboundPacket[20];
        for (int i = 0; i < sent.length; i++) {
            sent[i] = new ChatMessagePacket("m" + i);
            queue.add(sent[i]);
        }
        for (MCServerboundPacket packet : sent) {
            assertSame(packet, queue.poll(1, TimeUnit.SECONDS));
        }
        assertSame(delayed, queue.poll(1, TimeUnit.SECONDS));
    }
}
