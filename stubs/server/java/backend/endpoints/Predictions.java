// Stand-in for the image-generation service the AI sticker screen calls at Constants.BASE_URL (the
// service is outside and nothing served here generates images): its predictions API, answered with
// a picture drawn from the request's own prompt. Part of the backend stand-in (stubs/server).
package backend.endpoints;

import backend.Endpoint;
import backend.Exchange;
import backend.Store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * POST predictions {version, input: {prompt}} makes the image and answers the prediction "starting";
 * GET predictions/<id> answers it "succeeded" with output [its picture's address];
 * GET predictions/<id>/output.png is the picture: a 512x512 PNG, a round badge in a colour taken
 * from the prompt with the prompt's words on it, on a transparent ground.
 */
public final class Predictions implements Endpoint {
    private static final String BASE = "https://api.replicate.com/v1/predictions/";
    private static final int SIZE = 512;

    private final Store store;

    public Predictions(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        String id = exchange.path(1);
        if (id == null && exchange.method().equals("POST")) {
            create(exchange);
            return;
        }
        Store.Prediction prediction = id == null ? null : store.prediction(id);
        if (prediction == null) {
            exchange.notFound();
        } else if (exchange.path(2) != null) {
            exchange.send(200, "image/png", prediction.png);
        } else {
            exchange.json(answer(prediction, "succeeded"));
        }
    }

    private void create(Exchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(exchange.body()).getAsJsonObject();
        JsonObject input = request.has("input") ? request.getAsJsonObject("input") : new JsonObject();
        String version = request.has("version") ? request.get("version").getAsString() : "";
        String prompt = input.has("prompt") ? input.get("prompt").getAsString().trim() : "";
        if (version.isEmpty() || prompt.isEmpty()) {
            byte[] detail = "{\"detail\":\"version and input.prompt are required\"}".getBytes(StandardCharsets.UTF_8);
            exchange.send(422, "application/json", detail);
            return;
        }
        exchange.json(answer(store.addPrediction(version, prompt, draw(prompt)), "starting"));
    }

    private static Map<String, Object> answer(Store.Prediction prediction, String status) {
        Map<String, Object> input = new LinkedHashMap<>();
        input.put("prompt", prediction.prompt);
        Map<String, Object> urls = new LinkedHashMap<>();
        urls.put("get", BASE + prediction.id);
        urls.put("cancel", BASE + prediction.id + "/cancel");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", prediction.id);
        answer.put("version", prediction.version);
        answer.put("input", input);
        answer.put("status", status);
        answer.put("urls", urls);
        answer.put("output", status.equals("succeeded") ? List.of(BASE + prediction.id + "/output.png") : null);
        return answer;
    }

    /** The badge: its colour from the prompt's hash, its words wrapped to fit. */
    private static byte[] draw(String prompt) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Color colour = Color.getHSBColor((prompt.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f);
        g.setColor(colour);
        g.fillOval(16, 16, SIZE - 32, SIZE - 32);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(12));
        g.drawOval(16, 16, SIZE - 32, SIZE - 32);

        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        FontMetrics metrics = g.getFontMetrics();
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : prompt.split("\\s+")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && metrics.stringWidth(longer) > SIZE * 0.7) {
                lines.add(line);
                line = word;
            } else {
                line = longer;
            }
        }
        lines.add(line);
        int top = (SIZE - lines.size() * metrics.getHeight()) / 2 + metrics.getAscent();
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i);
            g.drawString(text, (SIZE - metrics.stringWidth(text)) / 2, top + i * metrics.getHeight());
        }
        g.dispose();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
