/*
 * Stand-in for the music services that the search engines call: QQ's song search, Jamendo's
 * tracks, ccMixter's queries, Migu's search_all, freemp3.cloud's search and the cover images. One
 * small server on 127.0.0.1 (http on port 80, https on 443, keyed from stubs/stub.p12) answers each
 * request from the song catalog stubs/catalog.tsv, matching the keyword against title and artist and
 * paging as the request asks. stubs/hosts points the services' host names here
 * (-Djdk.net.hosts.file), and stubs/stub.p12 is also the trust store.
 */
package com.stub.music;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MusicServer {
    private static final String DIR = "stubs/";
    private static final char[] PASSWORD = "stubpass".toCharArray();

    private static final class Song {
        int id;
        String services, title, artist, album, formats;
    }

    private MusicServer() {
    }

    /**
     * Starts the server once in this JVM. Each Robolectric sandbox loads this class again, so the
     * flag is a system property rather than a static field.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stub.music.server") != null) return;
        List<Song> catalog = readCatalog();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(DIR + "stub.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        accept(new ServerSocket(80, 50, loopback), catalog);
        accept(tls.getServerSocketFactory().createServerSocket(443, 50, loopback), catalog);
        System.setProperty("stub.music.server", "started");
    }

    private static List<Song> readCatalog() throws Exception {
        List<Song> songs = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DIR + "catalog.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] f = line.split("\t");
            int copies = Integer.parseInt(f[5]);
            for (int i = 1; i <= copies; i++) {
                Song song = new Song();
                song.id = songs.size() + 1;
                song.services = f[0];
                song.title = copies == 1 ? f[1] : f[1] + " " + i;
                song.artist = f[2];
                song.album = f[3];
                song.formats = f[4];
                songs.add(song);
            }
        }
        return songs;
    }

    private static void accept(ServerSocket server, List<Song> catalog) {
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket, catalog)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "stub-music-" + server.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads one GET request and answers it, closing the connection. */
    private static void serve(Socket socket, List<Song> catalog) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String target = in.readLine().split(" ")[1];
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                // headers are not needed
            }
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> params = params(q < 0 ? "" : target.substring(q + 1));
            byte[] body;
            String type = "application/json";
            Object json = null;
            // Every path ending in .jpg gets the same cover.png, sent as image/png, while the real
            // services return each track's own cover image.
            if (path.endsWith(".jpg")) {
                type = "image/png";
                body = Files.readAllBytes(Paths.get(DIR + "cover.png"));
            } else {
                if (path.startsWith("/soso/fcgi-bin/client_search_cp")) {
                    json = qq(find(catalog, "qq", params.get("w")), number(params.get("n"), 20), number(params.get("p"), 1));
                } else if (path.startsWith("/v3.0/tracks")) {
                    // The request's client_id is never read, so any key or none is answered,
                    // unlike Jamendo's v3.0 API, which requires a client_id.
                    json = jamendo(find(catalog, "jamendo", params.get("search")), number(params.get("offset"), 0), number(params.get("limit"), 10));
                } else if (path.startsWith("/api/queries")) {
                    Map<String, String> items = params(params.getOrDefault("items", ""));
                    json = ccMixter(find(catalog, "ccmixter", items.get("searchp")), number(items.get("limit"), 40));
                } else if (path.endsWith("/search_all.do")) {
                    json = migu(find(catalog, "migu", params.get("text")), number(params.get("pageNo"), 1), number(params.get("pageSize"), 20));
                } else if (path.startsWith("/get/search/track/") && path.indexOf('/', "/get/search/track/".length()) < 0) {
                    json = freeMp3(find(catalog, "freemp3", decode(path.substring("/get/search/track/".length()))));
                }
                body = json == null ? new byte[0] : new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
            }
            OutputStream out = s.getOutputStream();
            String status = body.length > 0 ? "200 OK" : "404 Not Found";
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object qq(List<Song> songs, int count, int page) {
        List<Object> list = new ArrayList<>();
        for (Song song : slice(songs, (page - 1) * count, count)) {
            List<Object> singers = new ArrayList<>();
            for (String name : song.artist.split("/")) {
                singers.add(map("id", name.hashCode() & 0xffff, "name", name));
            }
            list.add(map("songmid", "qq" + song.id, "songname", song.title, "singer", singers,
                    "albumname", song.album, "albumid", song.id, "interval", 180 + song.id, "albummid", "album" + song.id));
        }
        // curnum counts this page's songs.
        return map("data", map("song", map("curnum", list.size(), "totalnum", songs.size(), "list", list)));
    }

    private static Object jamendo(List<Song> songs, int offset, int limit) {
        List<Object> results = new ArrayList<>();
        for (Song song : slice(songs, offset, limit)) {
            results.add(map("id", String.valueOf(song.id), "name", song.title, "artist_name", song.artist.replace("/", ", "),
                    "album_name", song.album, "audio", "https://api.jamendo.com/audio/" + song.id + ".mp3",
                    "image", "https://usercontent.jamendo.com/covers/" + song.id + ".jpg"));
        }
        // Sends only results, while Jamendo's v3.0 tracks answer also carries a headers object
        // beside them.
        return map("results", results);
    }

    private static Object ccMixter(List<Song> songs, int limit) {
        List<Object> items = new ArrayList<>();
        for (Song song : slice(songs, 0, limit)) {
            items.add(map("upload_name", song.title, "upload_id", song.id, "user_real_name", song.artist.replace("/", ", "),
                    "download_url", "http://ccmixter.org/content/" + song.id + ".mp3"));
        }
        return Collections.singletonList(map("items", items));
    }

    private static Object migu(List<Song> songs, int page, int size) {
        List<Object> result = new ArrayList<>();
        for (Song song : slice(songs, (page - 1) * size, size)) {
            Map<String, Object> item = map("name", song.title, "contentId", "migu" + song.id,
                    "albums", Collections.singletonList(map("name", song.album)),
                    "imgItems", Collections.singletonList(map("img", "http://d.musicapp.migu.cn/covers/" + song.id + ".jpg")));
            if (!song.formats.equals("none")) {
                List<Object> formats = new ArrayList<>();
                for (String format : song.formats.split(",")) {
                    formats.add(map("formatType", format, "resourceType", "2"));
                }
                item.put("rateFormats", formats);
            }
            result.add(item);
        }
        return map("songResultData", map("result", result));
    }

    private static Object freeMp3(List<Song> songs) {
        List<Object> results = new ArrayList<>();
        for (Song song : songs) {
            String url = "https://freemp3.cloud/track/" + song.id + ".mp3";
            results.add(map("title", song.title, "id", song.id,
                    "high_quality_url", song.formats.contains("HQ") ? url + "?hq" : "", "low_quality_url", url));
        }
        return map("results", results);
    }

    /** The songs of one service whose title or artist holds the keyword; a blank keyword finds none. */
    private static List<Song> find(List<Song> catalog, String service, String keyword) {
        List<Song> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) return found;
        String k = keyword.toLowerCase();
        for (Song song : catalog) {
            if (Arrays.asList(song.services.split(",")).contains(service)
                    && (song.title.toLowerCase().contains(k) || song.artist.toLowerCase().contains(k))) {
                found.add(song);
            }
        }
        return found;
    }

    /** Up to count songs from the index from on; none past the end. */
    private static List<Song> slice(List<Song> songs, int from, int count) {
        return songs.subList(Math.min(from, songs.size()), Math.min(from + count, songs.size()));
    }

    private static Map<String, String> params(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) params.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return params;
    }

    private static String decode(String s) throws Exception {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static int number(String value, int otherwise) {
        return value == null ? otherwise : Integer.parseInt(value);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
