/*
 * Runs one SNTP exchange and records the resulting clock data in the onBind instance held in
 * BuildConfig. The BuildConfig method passes that holder to a static onBind call, stores the host
 * and sdkKey, and checks the host through a method looked up by reflection. It then sends a
 * 48-byte request to UDP port 123 and reads the reply into the same buffer. From the originate,
 * receive and transmit timestamps it derives the clock offset and the round-trip delay, and hands
 * them to the holder with the tick counts. On failure it records code 203 or 204 and the
 * exception, then returns false.
 */
package com.velvetec.internal;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class GeorequestXMLOmittedException {
    /**
     * Reused across calls: each call writes its host, key and timing values into this same object.
     */
    public final onBind BuildConfig = new onBind();

    // Performs an SNTP request against the host and stores the resulting clock data in BuildConfig.
    public final boolean BuildConfig(String host, int timeout, String sdkKey) {
        Object[] resetArgs = new Object[1];
        onBind.BuildConfig(resetArgs, 7420266, -7420266, System.identityHashCode(resetArgs[0] = BuildConfig));
        BuildConfig.BuildConfig(host);
        BuildConfig.valueOf(sdkKey);
        DatagramSocket socket = null;
        try {
            boolean validHost;
            try {
                Object[] objArr = {host};
                // The host check is a Method cached under a numeric key; when the cache misses,
                // valueOf.e1 builds it from computed arguments.
                Object eMethod = valueOf.valueOf(-1237218615);
                if (eMethod == null) {
                    eMethod = valueOf.e1((ViewConfiguration.getWindowTouchSlop() >> 8) + 13552, 61 - View.resolveSize(0, 0), (char) View.combineMeasuredStates(0, 0), 48413837, false, "Error", new Class[]{String.class});
                }
                validHost = (Boolean) ((Method) eMethod).invoke(null, objArr);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(t);
            }
            if (validHost) {
                socket = new DatagramSocket();
                socket.setSoTimeout(timeout);
                InetAddress address = InetAddress.getByName(host);
                byte[] buffer = new byte[48];
                DatagramPacket requestPacket = new DatagramPacket(buffer, buffer.length, address, 123);
                // 27 is 00011011 in binary: leap indicator 0, version 3, mode 3 (client).
                buffer[0] = 27;
                long requestStart = System.currentTimeMillis();
                long ticksAtRequestStart = SystemClock.elapsedRealtime();
                // NTP seconds count from 1900, so 2208988800, the number of seconds from 1900 to
                // 1970, is added to the Unix seconds.
                long seconds = (requestStart / 1000) + 2208988800L;
                buffer[40] = (byte) (seconds >> 24);
                buffer[41] = (byte) (seconds >> 16);
                buffer[42] = (byte) (seconds >> 8);
                buffer[43] = (byte) seconds;
                // Milliseconds become a 32-bit binary fraction of a second; for example, 500 ms
                // gives (500 << 32) / 1000 = 2147483648.
                long fraction = (((requestStart - ((requestStart / 1000) * 1000)) << 32) / 1000) & 4294967295L;
                buffer[44] = (byte) (fraction >> 24);
                buffer[45] = (byte) (fraction >> 16);
                buffer[46] = (byte) (fraction >> 8);
                // The last byte is random rather than the low byte of the fraction.
                buffer[47] = (byte) (Math.random() * 255.0d);
                socket.send(requestPacket);
                // The reply is read into the request buffer, so later reads see the server's
                // bytes.
                DatagramPacket responsePacket = new DatagramPacket(buffer, buffer.length);
                socket.receive(responsePacket);
                long ticksAtResponseEnd = SystemClock.elapsedRealtime();
                long elapsed = ticksAtResponseEnd - ticksAtRequestStart;
                // The response time comes from elapsedRealtime ticks, which are monotonic, so a
                // wall-clock change during the exchange does not shift it.
                long responseTime = requestStart + elapsed;
                long originateTime = readTimestamp(buffer, 24);
                long receiveTime = readTimestamp(buffer, 32);
                long transmitTime = readTimestamp(buffer, 40);
                // The offset is ((T2 - T1) + (T3 - T4)) / 2. For example, T1=1000, T2=1600,
                // T3=1610 and T4=1050 give (600 + 560) / 2 = 580 ms.
                long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
                BuildConfig.e1(ticksAtRequestStart);
                onBind onbind = BuildConfig;
                Object[] objArr2 = {onbind, clockOffset};
                onBind.BuildConfig(objArr2, -703981026, 703981028, System.identityHashCode(onbind));
                BuildConfig.values(responseTime + clockOffset);
                BuildConfig.BuildConfig(ticksAtResponseEnd);
                // The delay leaves out server time, computed as (T4 - T1) - (T3 - T2); with the
                // numbers above that is 50 - 10 = 40 ms.
                BuildConfig.BoundaryCalculationWorker(elapsed - (transmitTime - receiveTime));
                return true;
            }
            // The catch below maps this exception to code 204.
            throw new IllegalArgumentException("SntpClient - Invalid NTP host");
        } catch (Exception e) {
            // 204 marks an invalid or unresolvable host; 203 covers I/O errors, timeouts and any
            // other exception.
            if (!(e instanceof IllegalArgumentException) && !(e instanceof UnknownHostException)) {
                BuildConfig.BoundaryCalculationWorker(203);
            } else {
                BuildConfig.BoundaryCalculationWorker(204);
            }
            BuildConfig.BoundaryCalculationWorker(e);
            return false;
        } finally {
            // The socket is closed on every exit path, including the early throw and a receive
            // timeout.
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Reads four bytes big-endian as an unsigned value. Each negative byte is mapped back into 128
     * to 255; for example, (byte)0xF0 is -16, and (-16 & 127) + 128 = 240.
     */
    private static long readUnsigned32(byte[] buffer, int offset) {
        int responseInt0 = buffer[offset];
        if ((responseInt0 & 128) == 128) {
            responseInt0 = (responseInt0 & Byte.MAX_VALUE) + 128;
        }
        long seconds = ((long) responseInt0) << 24;
        int responseInt1 = buffer[offset + 1];
        if ((responseInt1 & 128) == 128) {
            responseInt1 = (responseInt1 & Byte.MAX_VALUE) + 128;
        }
        long seconds2 = seconds + (((long) responseInt1) << 16);
        int responseInt2 = buffer[offset + 2];
        if ((responseInt2 & 128) == 128) {
            responseInt2 = (responseInt2 & Byte.MAX_VALUE) + 128;
        }
        long seconds3 = seconds2 + (((long) responseInt2) << 8);
        int responseInt3 = buffer[offset + 3];
        if ((responseInt3 & 128) == 128) {
            responseInt3 = (responseInt3 & Byte.MAX_VALUE) + 128;
        }
        return seconds3 + responseInt3;
    }

    // Converts an NTP timestamp (seconds since 1900 plus 32-bit fraction) to Unix milliseconds.
    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        // The fraction becomes milliseconds; for example, 2147483648 * 1000 / 2^32 = 500.
        return ((seconds - 2208988800L) * 1000) + ((fraction * 1000) / 4294967296L);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
