/*
 * Stand-in for the site server's share copywriting API (share panel, "换一换"): picks a caption
 * for the scene from stubs/server/data/share/copywriting.json. Captions with {key} slots are
 * eligible only when the installment parameters give those keys; each request for the same scene
 * and car moves on to the next eligible caption. Reply in the site's {success,key,message,data} form.
 * Also the image host of the cars' pictures (data/share/car.png), which scales a picture to the
 * width/height of an "imageView2/MODE/w/W/h/H" query as the image CDN does.
 */
package com.lanvitor.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ShareApi {
    private static final Pattern SLOT = Pattern.compile("\\{(\\w+)\\}");
    private static final Map<String, Integer> TURNS = new ConcurrentHashMap<>();

    private ShareApi() {
    }

    public static void getCarListCopywriting(StubServer.Exchange exchange) throws IOException {
        if (!"POST".equals(exchange.method())) {
            exchange.sendJson(reply(false, "405", "请使用POST", null));
            return;
        }
        Map<String, String> params = exchange.params();
        String scene = params.getOrDefault("scene", "");
        JsonElement captions = StubServer.readJson("share/copywriting.json").getAsJsonObject().get(scene);
        if (captions == null) {
            exchange.sendJson(reply(false, "4001", "未知的分享场景：" + scene, null));
            return;
        }
        JsonObject installment = installment(params.get("installmentParams"));
        List<String> eligible = new ArrayList<>();
        for (JsonElement caption : captions.getAsJsonArray()) {
            String filled = fill(caption.getAsString(), installment);
            if (filled != null) {
                eligible.add(filled);
            }
        }
        if (eligible.isEmpty()) {
            exchange.sendJson(reply(false, "4002", "该场景没有可用文案", null));
            return;
        }
        String turnKey = scene + "|" + params.getOrDefault("carId", "");
        int turn = TURNS.merge(turnKey, 1, Integer::sum) - 1;
        JsonObject data = new JsonObject();
        data.addProperty("copywriting", eligible.get(turn % eligible.size()));
        exchange.sendJson(reply(true, "0", "", data));
    }

    public static void carPicture(StubServer.Exchange exchange) throws IOException {
        BufferedImage picture = ImageIO.read(StubServer.data("share/car.png"));
        Matcher size = Pattern.compile("imageView2/\\d+/w/(\\d+)(?:/h/(\\d+))?").matcher(
                String.valueOf(exchange.http.getRequestURI().getRawQuery()));
        if (size.find()) {
            int w = Integer.parseInt(size.group(1));
            int h = size.group(2) != null ? Integer.parseInt(size.group(2)) : picture.getHeight() * w / picture.getWidth();
            BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = scaled.createGraphics();
            g.drawImage(picture, 0, 0, w, h, null);
            g.dispose();
            picture = scaled;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        exchange.send(200, "image/png", png.toByteArray());
    }

    private static JsonObject installment(String json) {
        if (json == null || json.isEmpty() || "null".equals(json)) {
            return new JsonObject();
        }
        JsonElement parsed = new JsonParser().parse(json);
        return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    /** The caption with its {key} slots filled, or null when a slot has no value. */
    private static String fill(String caption, JsonObject installment) {
        Matcher m = SLOT.matcher(caption);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            JsonElement value = installment.get(m.group(1));
            if (value == null || value.isJsonNull()) {
                return null;
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value.getAsString()));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static JsonObject reply(boolean success, String key, String message, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("key", key);
        body.addProperty("message", message);
        body.addProperty("errorMessage", "trace-" + Long.toHexString(System.nanoTime()));
        if (data != null) {
            body.add("data", data);
        }
        return body;
    }
}
