// Stand-in for the rebound hammer that the FastBle library talks to (not part of the library).
// It answers the commands "@7RUD" + 3 digits + check byte (component) and "@7RUA" + 3 digits +
// check byte (survey area of the component read last). The check byte is the low byte of the
// sum of the character codes of the command without "@" and the three digits. The reply is one
// JSON object followed by "\r\n", sent in packets of at most 20 bytes (a packet never splits a
// UTF-8 character); any error gets {"Err": non-zero, "Msg": ...}.
//
// The readings come from the JSON file named by the system property "fastble.hammer.data":
// {"components": {"<number>": {<component fields>..., "areas": [{"readings": [16 ints],
// <area fields>...}, ...]}}}. A component reply holds Err 0, Msg "", GJNO, CQSL (the number of
// areas) and the component's fields; an area reply holds Err 0, Msg "", ANo, the readings as
// D01 to D16 and the area's fields.
package com.clj.fastble;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ReboundHammer {

    public static final String DATA_PROPERTY = "fastble.hammer.data";
    private static final int PACKET_SIZE = 20;

    // The component of the last successful "@7RUD"; "@7RUA" reads its areas.
    private JSONObject mComponent;

    /**
     * The packets the hammer sends back for one command.
     */
    public List<byte[]> answer(byte[] command) {
        String reply;
        try {
            reply = reply(command).toString();
        } catch (Exception e) {
            reply = "{\"Err\":9,\"Msg\":" + JSONObject.quote(e.toString()) + "}";
        }
        byte[] bytes = (reply + "\r\n").getBytes(StandardCharsets.UTF_8);
        List<byte[]> packets = new ArrayList<>();
        int start = 0;
        while (start < bytes.length) {
            int end = Math.min(start + PACKET_SIZE, bytes.length);
            while (end < bytes.length && (bytes[end] & 0xC0) == 0x80) {
                end--;
            }
            packets.add(Arrays.copyOfRange(bytes, start, end));
            start = end;
        }
        return packets;
    }

    private JSONObject reply(byte[] command) throws IOException, JSONException {
        if (command.length != 9 || command[0] != '@') {
            return error(3, "unknown command");
        }
        String text = new String(command, 1, 7, StandardCharsets.US_ASCII);
        int sum = 0;
        for (char c : text.toCharArray()) {
            sum += c;
        }
        if ((byte) sum != command[8]) {
            return error(2, "checksum error");
        }
        String pattern = text.substring(0, 4);
        String digits = text.substring(4);
        int number = Integer.parseInt(digits);
        if (pattern.equals("7RUD")) {
            mComponent = readData().getJSONObject("components").optJSONObject(String.valueOf(number));
            if (mComponent == null) {
                return error(1, "no component " + digits);
            }
            JSONObject reply = error(0, "");
            reply.put("GJNO", number);
            reply.put("CQSL", mComponent.getJSONArray("areas").length());
            copyFields(mComponent, reply, "areas");
            return reply;
        }
        if (pattern.equals("7RUA")) {
            JSONArray areas = mComponent == null ? null : mComponent.getJSONArray("areas");
            if (areas == null || number < 1 || number > areas.length()) {
                return error(1, "no survey area " + digits);
            }
            JSONObject area = areas.getJSONObject(number - 1);
            JSONObject reply = error(0, "");
            reply.put("ANo", number);
            JSONArray readings = area.getJSONArray("readings");
            for (int i = 0; i < readings.length(); i++) {
                reply.put(String.format("D%02d", i + 1), readings.getInt(i));
            }
            copyFields(area, reply, "readings");
            return reply;
        }
        return error(3, "unknown command");
    }

    private static JSONObject error(int err, String msg) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("Err", err);
        reply.put("Msg", msg);
        return reply;
    }

    private static void copyFields(JSONObject from, JSONObject to, String skip) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!key.equals(skip)) {
                to.put(key, from.get(key));
            }
        }
    }

    private static JSONObject readData() throws IOException, JSONException {
        File file = new File(System.getProperty(DATA_PROPERTY));
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }
}
