import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Resource step of the Maven build (a JDK single-file program: java AndroidRes.java OPTIONS).
 * aapt2 compiles the app's res/ and every AAR's res/ and links them (the AARs as overlays) against
 * the platform apk given as --platform (Debian's framework-res.apk, API 29), with the ids of the
 * checked-in R.java files as --stable-ids. See RECIPE.md section 4.
 *
 * Options: --platform APK --manifest FILE --res DIR --aars DIR (exploded AARs) --r-sources DIR
 *   (where the checked-in R.java files are) --work DIR --gen DIR (R classes of the libraries)
 *   --apk FILE --test-config FILE [--aapt2 PATH]
 */
public class AndroidRes {
    static String aapt2;

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) o.put(args[i], args[i + 1]);
        aapt2 = o.getOrDefault("--aapt2", "aapt2");
        String platform = o.get("--platform");
        Path work = Path.of(o.get("--work")).toAbsolutePath(), gen = Path.of(o.get("--gen")), rSources = Path.of(o.get("--r-sources"));
        Path apk = Path.of(o.get("--apk")).toAbsolutePath(), res = Path.of(o.get("--res")).toAbsolutePath(), manifest = Path.of(o.get("--manifest"));
        long t0 = System.currentTimeMillis();
        delete(work); delete(gen);

        // 1. the platform's API level and attr names, for the rewrites of the library resources (~1 s each)
        var badging = CompletableFuture.supplyAsync(() -> aapt2("dump", "badging", platform));
        var table = CompletableFuture.supplyAsync(() -> aapt2("dump", "resources", platform));

        // 2. the libraries, lowest priority first, since with aapt2 the last overlay wins. An AAR's
        //    R.txt lists its dependencies' symbols too: a bigger R.txt means a consumer (material > appcompat).
        List<Path> libs;
        try (Stream<Path> s = Files.list(Path.of(o.get("--aars")))) {
            libs = s.filter(p -> Files.isRegularFile(p.resolve("AndroidManifest.xml")))
                .sorted(Comparator.comparingLong((Path p) -> size(p.resolve("R.txt"))).thenComparing(p -> p)).collect(Collectors.toList());
        }
        Document merged = mergeManifest(manifest, libs);
        String appPkg = merged.getDocumentElement().getAttribute("package");
        Path mergedManifest = write(work.resolve("AndroidManifest.xml"), serialize(merged).replace("${applicationId}", appPkg));
        List<String> link = new ArrayList<>(List.of("link", "-o", apk.toString(), "-I", platform, "--manifest", mergedManifest.toString(),
            "--auto-add-overlay", "--stable-ids", work.resolve("stable-ids.txt").toString(),
            "--output-text-symbols", work.resolve("R.txt").toString()));
        int api = Integer.parseInt(grep(badging.join(), "sdkVersion:'(\\d+)'").get(0));
        Set<String> platformAttrs = new HashSet<>(grep(table.join(), "resource 0x\\w+ attr/(\\w+)"));
        libs.parallelStream().filter(lib -> Files.isDirectory(lib.resolve("res")))   // (parallel; the order is kept)
            .map(lib -> compile(rewrite(lib.resolve("res"), work.resolve("lib-res").resolve(lib.getFileName()), api, platformAttrs), work))
            .collect(Collectors.toList()).forEach(zip -> link.addAll(List.of("-R", zip)));
        if (Files.isDirectory(res)) link.addAll(List.of("-R", compile(res, work)));

        // 3. --stable-ids from the checked-in R.java files (one id space: a name with two ids fails)
        Map<String, String> pinned = new TreeMap<>(), dotted = dottedStyleNames(res);   // "style Theme_App" -> "0x7f14..."
        try (Stream<Path> s = Files.walk(rSources)) {
            for (Path r : s.filter(p -> p.getFileName().toString().equals("R.java")).sorted().collect(Collectors.toList()))
                parseR(read(r)).forEach((key, id) -> {
                    String old = pinned.put(key, id);
                    if (old != null && !old.equals(id)) throw new IllegalStateException(key + " has ids " + old + " and " + id + " (" + r + ")");
                });
        }
        write(work.resolve("stable-ids.txt"), pinned.entrySet().stream().map(e -> appPkg + ":" + dotted.getOrDefault(e.getKey(), e.getKey()).replace(' ', '/')
            + " = " + e.getValue() + "\n").collect(Collectors.joining()));

        // 4. link; then aapt2's R.txt must hold every checked-in R field with its checked-in id
        Files.createDirectories(apk.getParent());
        String out = aapt2(link.toArray(new String[0]));
        if (!out.isBlank()) System.out.println(out.lines().limit(20).collect(Collectors.joining("\n")));
        Map<String, String> symbols = new HashMap<>();                          // "attr foo" -> "int attr foo 0x7f04..."
        for (String l : Files.readAllLines(work.resolve("R.txt"))) symbols.put(typeAndName(l), l);
        List<String> wrong = pinned.entrySet().stream().filter(e -> !symbols.containsKey(e.getKey()) || !symbols.get(e.getKey()).endsWith(" " + e.getValue()))
            .map(e -> e.getKey() + " " + e.getValue() + " (aapt2: " + symbols.get(e.getKey()) + ")").collect(Collectors.toList());
        if (!wrong.isEmpty()) throw new IllegalStateException(wrong.size() + " checked-in ids not reproduced, e.g. " + wrong.subList(0, Math.min(10, wrong.size())));

        // 5. R classes with aapt2's ids: for each library package, the symbols of its AAR's R.txt (as AGP
        //    makes them); for the app package, all symbols. Packages with a checked-in R.java are skipped.
        Map<String, Set<String>> packages = new TreeMap<>();
        packages.put(appPkg, new TreeSet<>(symbols.keySet()));
        for (Path lib : libs) if (size(lib.resolve("R.txt")) > 0) {
            Set<String> set = packages.computeIfAbsent(xml(lib.resolve("AndroidManifest.xml")).getDocumentElement().getAttribute("package"), k -> new TreeSet<>());
            for (String l : Files.readAllLines(lib.resolve("R.txt"))) set.add(typeAndName(l));
        }
        int nR = 0;
        for (var p : packages.entrySet()) {
            Path file = Path.of(p.getKey().replace('.', '/'), "R.java");
            if (Files.exists(rSources.resolve(file))) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : p.getValue()) {
                String[] f = symbols.getOrDefault(key, "").split(" ", 4);            // R.txt may name symbols no resource has
                if (f.length == 4) types.computeIfAbsent(f[1], t -> new StringBuilder()).append("    public static final ").append(f[0])
                    .append(" ").append(f[2]).append(" = ").append(f[3]).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n");
            types.forEach((t, fields) -> java.append("  public static final class ").append(t).append(" {\n").append(fields).append("  }\n"));
            write(gen.resolve(file), java.append("}\n").toString());
            nR++;
        }

        // 6. Robolectric's test_config.properties (binary resource mode)
        write(Path.of(o.get("--test-config")), "android_resource_apk=" + apk + "\nandroid_merged_manifest=" + mergedManifest
            + "\nandroid_custom_package=" + appPkg + "\n");
        System.out.printf("AndroidRes: API %d platform, %d libraries, %d checked-in ids reproduced, %d R classes, %s (%d ms)%n",
            api, libs.size(), pinned.size(), nR, apk, System.currentTimeMillis() - t0);
    }

    // ---- library resources: what aapt2 2.19 and an API-29 platform reject (RECIPE.md 4.2) ---------
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$"), MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>\\s*", Pattern.DOTALL),
        MACRO_REF = Pattern.compile("@macro/([\\w.]+)"), ANDROID_NAME = Pattern.compile("name=\"android:(\\w+)\"");

    static Path rewrite(Path src, Path dst, int api, Set<String> platformAttrs) {
        try (Stream<Path> s = Files.walk(src)) {
            List<Path> files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            Map<String, String> macros = new HashMap<>();
            for (Path f : files) if (dir(f).startsWith("values")) for (Matcher m = MACRO.matcher(read(f)); m.find(); ) macros.put(m.group(1), m.group(2).trim());
            Set<String> renamed = new TreeSet<>();
            for (Path f : files) {
                Matcher v = VERSION_QUALIFIER.matcher(dir(f));
                if (v.find() && Integer.parseInt(v.group(1)) > api) continue;         // (a) e.g. values-v31/, color-v31/
                Path d = dst.resolve(src.relativize(f).toString());
                String x = f.toString().endsWith(".xml") ? read(f) : "";
                if (!dir(f).startsWith("values") && !x.contains("@macro/")) { mkdirs(d.getParent()); Files.copy(f, d); continue; }
                if (dir(f).startsWith("values")) {
                    x = MACRO.matcher(x).replaceAll("");                                 // (b) <macro> definitions ...
                    x = ANDROID_NAME.matcher(x).replaceAll(m -> {                         // (c) android:lStar -> android_lStar
                        if (platformAttrs.contains(m.group(1))) return m.group();
                        renamed.add(m.group(1));
                        return "name=\"android_" + m.group(1) + "\"";
                    });
                }
                for (int i = 0; i < 9 && x.contains("@macro/"); i++)                     // (b) ... inlined where used
                    x = MACRO_REF.matcher(x).replaceAll(m -> Matcher.quoteReplacement(Objects.requireNonNull(macros.get(m.group(1)), m.group())));
                write(d, x);
            }
            if (!renamed.isEmpty()) write(dst.resolve("values/attrs-not-in-platform.xml"), "<resources>\n" + renamed.stream().map(n -> "  <attr name=\"android_" + n
                + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n").collect(Collectors.joining()) + "</resources>\n");
            return dst;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static String compile(Path resDir, Path work) {
        Path zip = work.resolve("compiled").resolve(resDir.getFileName() + ".zip");      // (the app's: res.zip)
        mkdirs(zip.getParent());
        aapt2("compile", "--dir", resDir.toString(), "-o", zip.toString());
        return zip.toString();
    }

    // ---- checked-in R.java files ------------------------------------------------------------------
    static final Pattern CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{"), FIELD = Pattern.compile("([\\p{L}\\p{N}_$]+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*[,;]");

    /** "type name" -> "0x7f......" for every int field (a = 1, b = 2; too); styleable arrays are not resources. */
    static Map<String, String> parseR(String src) {
        src = src.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
        Map<String, String> r = new LinkedHashMap<>();
        Matcher c = CLASS.matcher(src);
        List<Integer> at = new ArrayList<>(); List<String> types = new ArrayList<>();
        while (c.find()) { at.add(c.end()); types.add(c.group(1)); }
        for (int i = 1; i < types.size(); i++) {                                      // types.get(0) is R itself
            if (types.get(i).equals("styleable")) continue;
            Matcher f = FIELD.matcher(src.substring(at.get(i), i + 1 < at.size() ? at.get(i + 1) : src.length()));
            while (f.find()) r.put(types.get(i) + " " + f.group(1), String.format("0x%08x", Long.decode(f.group(2))));
        }
        return r;
    }

    /** R.java turns the style Theme.App.Dialog into Theme_App_Dialog: "style Theme_App_Dialog" -> "style Theme.App.Dialog". */
    static Map<String, String> dottedStyleNames(Path res) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (!Files.isDirectory(res)) return m;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml") && dir(p).startsWith("values")).collect(Collectors.toList()))
                for (Matcher x = Pattern.compile("<style\\s[^>]*?name=\"([^\"]*\\.[^\"]*)\"").matcher(read(f)); x.find(); )
                    m.put("style " + x.group(1).replace('.', '_'), "style " + x.group(1));
        }
        return m;
    }

    // ---- manifest: the libraries' permissions and <application> components, as AGP's merger adds them
    static final String ANDROID = "http://schemas.android.com/apk/res/android", TOOLS = "http://schemas.android.com/tools";

    static Document mergeManifest(Path appManifest, List<Path> libs) throws Exception {
        Document doc = xml(appManifest);
        Element root = doc.getDocumentElement(), app = (Element) root.getElementsByTagName("application").item(0);
        for (Path lib : libs) {
            Element r = xml(lib.resolve("AndroidManifest.xml")).getDocumentElement();
            String pkg = r.getAttribute("package");
            for (Element e : children(r)) {
                if (e.getTagName().endsWith("permission")) merge(doc, root, e, pkg, app);
                if (e.getTagName().equals("application")) for (Element c : children(e)) merge(doc, app, c, pkg, null);
            }
        }
        return doc;                                     // (aapt2 drops the tools: attributes itself)
    }
    /** Adds e under parent, or, when parent has an element of that tag and name, merges e's children into it. */
    static void merge(Document doc, Element parent, Element e, String pkg, Node before) {
        if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) return;
        String name = e.getAttributeNS(ANDROID, "name");
        if (name.startsWith(".")) name = pkg + name;
        for (Element mine : children(parent))
            if (mine.getTagName().equals(e.getTagName()) && mine.getAttributeNS(ANDROID, "name").equals(name)) {
                for (Element c : children(e)) merge(doc, mine, c, pkg, null);
                return;
            }
        Element copy = (Element) doc.importNode(e, true);
        if (!name.isEmpty()) copy.setAttributeNS(ANDROID, "android:name", name);
        parent.insertBefore(copy, before);
    }
    static List<Element> children(Element p) {
        List<Element> r = new ArrayList<>();
        for (Node n = p.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) r.add((Element) n);
        return r;
    }
    static Document xml(Path p) throws Exception {
        javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile());
    }
    static String serialize(Document d) throws Exception {
        java.io.StringWriter w = new java.io.StringWriter();
        javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(new javax.xml.transform.dom.DOMSource(d), new javax.xml.transform.stream.StreamResult(w));
        return w.toString();
    }

    // ---- small helpers ---------------------------------------------------------------------------
    static String aapt2(String... args) {
        List<String> cmd = new ArrayList<>(List.of(aapt2)); cmd.addAll(List.of(args));
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IllegalStateException("aapt2 " + args[0] + " failed:\n" + out);
            return out;
        } catch (IOException | InterruptedException e) { throw new IllegalStateException(e); }
    }
    static List<String> grep(String s, String regex) {
        List<String> r = new ArrayList<>();
        for (Matcher m = Pattern.compile(regex).matcher(s); m.find(); ) r.add(m.group(1));
        return r;
    }
    static String typeAndName(String rTxtLine) { String[] f = rTxtLine.split(" "); return f[1] + " " + f[2]; }
    static String dir(Path f) { return f.getParent().getFileName().toString(); }
    static long size(Path p) { try { return Files.isRegularFile(p) ? Files.size(p) : 0; } catch (IOException e) { return 0; } }
    // (unchecked, for the parallel stream)
    static String read(Path p) { try { return Files.readString(p, StandardCharsets.UTF_8); } catch (IOException e) { throw new UncheckedIOException(e); } }
    static Path write(Path p, String s) { mkdirs(p.getParent()); try { return Files.writeString(p, s, StandardCharsets.UTF_8); } catch (IOException e) { throw new UncheckedIOException(e); } }
    static void mkdirs(Path p) { try { Files.createDirectories(p); } catch (IOException e) { throw new UncheckedIOException(e); } }
    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            s.sorted(Comparator.reverseOrder()).forEach(x -> { try { Files.delete(x); } catch (IOException e) { throw new UncheckedIOException(e); } });
        }
    }
}
