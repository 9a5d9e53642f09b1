/*
 * The stand-in meter's logger, not part of the app: a task and the files of records it is given,
 * answering the logger requests of DESIGN.md (20 bytes 0xB6, 0x14, cmd, params from byte 3,
 * byte 18 = low byte of the sum of bytes 0..17, byte 19 = 0xFF) with the replies
 * iProtocol.decodeFFF0RxData reads. Times are 6 bytes: year - 2000, month, day, hour, minute,
 * second; numbers of two bytes go high byte first. Records are numbered from 0 across the files.
 *  - task info: B6 14 01, task time, mode, sampling, limit, count (the records held), max count,
 *    running, flash present (1)
 *  - set task (time, mode, sampling, limit from byte 3) and task start (running in byte 3): kept;
 *    these, open (1 in byte 3) and exit (0 in byte 3) get the request echoed as the reply
 *  - file count: B6 14 1B, the count
 *  - file info (file index in bytes 3..4): 1B, first record's time and number, last record's
 *    time and number, file mode in bits 7..6 of byte 17 and the index in the rest of bytes
 *    17..18, byte 19 = low byte of the sum of bytes 0..18
 *  - read range (first and last record in bytes 3..6): for each record its meter frame (the
 *    decoder takes it as the record's reading while the logger is open), then B6 14 13, the
 *    record's time and number.
 * MeterStandIn hands it every request (answer); files are given with addFile and addRecord.
 */
package com.jalritec.stubs;

import com.jalritec.iProtocol.iProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeterLogger {
    public int[] taskTime = {24, 5, 1, 8, 0, 0};
    public int taskMode = iProtocol.LOGGER_TASK_NORMAL;
    public int taskSampling = 5;
    public int taskLimit = 10;
    public int taskMaxCount = 1000;
    public boolean taskRunning;

    private final MeterStandIn meter;
    private final List<Integer> fileModes = new ArrayList<>();
    private final List<Integer> fileFirsts = new ArrayList<>();     // number of each file's first record
    private final List<int[]> recordTimes = new ArrayList<>();
    private final List<String> recordFrames = new ArrayList<>();

    public MeterLogger(MeterStandIn meter) {
        this.meter = meter;
    }

    /** Starts a new file; mode 0 normal, 1 high alarm, 2 low alarm, 3 both. */
    public MeterLogger addFile(int mode) {
        fileModes.add(mode);
        fileFirsts.add(recordFrames.size());
        return this;
    }

    /** Adds a record to the last file: the meter frame of its reading (hex) and its time. */
    public MeterLogger addRecord(String frameHex, int... time) {
        recordFrames.add(frameHex);
        recordTimes.add(time);
        return this;
    }

    /** Gives the meter two files of three multimeter records (DC volts), the second one with high alarms. */
    public static MeterStandIn twoFiles(MeterStandIn meter) {
        meter.logger.addFile(0)
                .addRecord(dmmVolts(1234), 24, 5, 17, 9, 0, 0)
                .addRecord(dmmVolts(1250), 24, 5, 17, 9, 0, 5)
                .addRecord(dmmVolts(1261), 24, 5, 17, 9, 0, 10)
                .addFile(1)
                .addRecord(dmmVolts(5678), 24, 5, 18, 14, 30, 0)
                .addRecord(dmmVolts(5700), 24, 5, 18, 14, 30, 5)
                .addRecord(dmmVolts(5712), 24, 5, 18, 14, 30, 10);
        return meter;
    }

    /** The 20-byte iDMMD frame of a DC volts reading with 3 decimals: 1234 is 1.234 V. */
    public static String dmmVolts(int value) {
        int[] f = {0xB4, 0x10, 0, 0, 0x01, 0, 0, 0x01, 0, 0, 0, 0x01, 0x01, 0x03,
                value & 0xFF, (value >> 8) & 0xFF, (value >> 16) & 0xFF, value >>> 24, 0, 0xFF};
        for (int i = 1; i < 18; i++) {
            f[18] += f[i];
        }
        f[18] &= 0xFF;
        return MeterStandIn.hex(toBytes(f));
    }

    /** True for a well-formed logger request. */
    public static boolean isLoggerRequest(byte[] r) {
        if (r == null || r.length != 20 || (r[0] & 0xFF) != 0xB6 || r[1] != 0x14 || (r[19] & 0xFF) != 0xFF) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 18; i++) {
            sum += r[i] & 0xFF;
        }
        return (sum & 0xFF) == (r[18] & 0xFF);
    }

    /** Replies to a logger request; false for any other request. */
    public boolean answer(byte[] request) {
        if (!isLoggerRequest(request)) {
            return false;
        }
        int[] r = new int[20];
        for (int i = 0; i < 20; i++) {
            r[i] = request[i] & 0xFF;
        }
        int count = recordFrames.size();
        switch (r[2]) {
            case iProtocol.LOGGER_CMD_GET_TASKINFO:
                meter.sendBytes(reply(r[2], taskTime[0], taskTime[1], taskTime[2], taskTime[3], taskTime[4], taskTime[5],
                        taskMode, taskSampling, taskLimit, count >> 8, count & 0xFF, taskMaxCount >> 8, taskMaxCount & 0xFF,
                        taskRunning ? 1 : 0, 1));
                return true;
            case iProtocol.LOGGER_CMD_SET_TASKINFO:
                taskTime = Arrays.copyOfRange(r, 3, 9);
                taskMode = r[9];
                taskSampling = r[10];
                taskLimit = r[11];
                break;
            case iProtocol.LOGGER_CMD_SET_TASKSTART:
                taskRunning = r[3] != 0;
                break;
            case iProtocol.LOGGER_CMD_SET_OPENLOGGER:
            case iProtocol.LOGGER_CMD_SET_EXITLOGGER:
                break;
            case iProtocol.LOGGER_CMD_GET_FILECOUNT:
                meter.sendBytes(reply(r[2], fileModes.size() >> 8, fileModes.size() & 0xFF));
                return true;
            case iProtocol.LOGGER_CMD_GET_FILEINFO:
                meter.sendBytes(fileInfo((r[3] << 8) + r[4]));
                return true;
            case iProtocol.LOGGER_CMD_SET_READRANGE:
                for (int n = (r[3] << 8) + r[4]; n <= (r[5] << 8) + r[6]; n++) {
                    int[] t = recordTimes.get(n);
                    meter.sendHex(recordFrames.get(n));
                    meter.sendBytes(reply(r[2], t[0], t[1], t[2], t[3], t[4], t[5], n >> 8, n & 0xFF));
                }
                return true;
            default:
                return false;
        }
        meter.sendBytes(request);
        return true;
    }

    private byte[] fileInfo(int index) {
        int first = fileFirsts.get(index);
        int last = index + 1 < fileFirsts.size() ? fileFirsts.get(index + 1) - 1 : recordFrames.size() - 1;
        int[] s = recordTimes.get(first);
        int[] e = recordTimes.get(last);
        int[] f = {0x1B, s[0], s[1], s[2], s[3], s[4], s[5], first >> 8, first & 0xFF,
                e[0], e[1], e[2], e[3], e[4], e[5], last >> 8, last & 0xFF,
                (fileModes.get(index) << 6) | (index >> 8), index & 0xFF, 0};
        for (int i = 0; i < 19; i++) {
            f[19] += f[i];
        }
        return toBytes(f);
    }

    private static byte[] reply(int cmd, int... params) {
        int[] f = new int[20];
        f[0] = 0xB6;
        f[1] = 0x14;
        f[2] = cmd;
        System.arraycopy(params, 0, f, 3, params.length);
        for (int i = 0; i < 18; i++) {
            f[18] += f[i];
        }
        f[19] = 0xFF;
        return toBytes(f);
    }

    private static byte[] toBytes(int[] f) {
        byte[] b = new byte[f.length];
        for (int i = 0; i < f.length; i++) {
            b[i] = (byte) f[i];
        }
        return b;
    }
}
