// Stand-in for the app's server (api.voiceapp.example/v2): the voice modules, packages and clips it serves.
package voiceserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Made once when the server starts: a few modules (home tabs), each with voice packages, each package with
 * clips. Every clip has an audio file and every package a cover under voice/file/ (see {@link MediaFiles}).
 */
public class Catalog {

    public static class Module {
        public final int id;
        public final String name;

        Module(int id, String name) {
            this.id = id;
            this.name = name;
        }

        Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("name", name);
            return m;
        }
    }

    public static class Clip {
        public final int id;
        public final int pkgId;
        public final String content;
        /** The file name under voice/file/. */
        public final String url;

        Clip(int id, int pkgId, String content) {
            this.id = id;
            this.pkgId = pkgId;
            this.content = content;
            this.url = "clip_" + id + ".wav";
        }

        public Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("url", url);
            m.put("content", content);
            return m;
        }
    }

    public static class Package {
        public final int id;
        public final int moduleId;
        public final String name;
        public final String source;
        /** The cover's file name under voice/file/. */
        public final String cover;
        public final List<Clip> clips = new ArrayList<>();

        Package(int id, int moduleId, String name, String source) {
            this.id = id;
            this.moduleId = moduleId;
            this.name = name;
            this.source = source;
            this.cover = "cover_" + id + ".png";
        }

        /** The list item shape (HomeBean). */
        Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("name", name);
            m.put("cover_imgs", cover);
            m.put("total", clips.size());
            return m;
        }

        /** The detail shape (VoiceDetailBean). */
        Map<String, Object> detailJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pkg_id", id);
            m.put("name", name);
            m.put("source", source);
            m.put("cover_imgs", cover);
            return m;
        }
    }

    private static final String[][] MODULES = {
        {"热门", "御姐撒娇语音", "萌妹卖萌语音", "大叔低音炮", "东北话合集", "四川话合集", "广东话合集", "霸道总裁语录",
            "土味情话", "早安问候语音", "晚安语音", "生日祝福语音", "新年祝福语音", "网络热梗合集", "动画配音模仿",
            "喊麦精选", "相声片段", "鸡汤语录", "加油打气语音", "吐槽专用", "怼人神器", "笑声合集", "惊讶反应", "掌声欢呼"},
        {"搞笑", "搞笑配音合集", "魔性笑声", "鬼畜素材", "沙雕对话", "方言搞笑", "整蛊语音", "尴尬瞬间", "搞笑问候"},
        {"游戏", "王者开黑语音", "吃鸡队友语音", "英雄台词合集", "游戏胜利欢呼", "游戏失败吐槽", "开黑喊话", "主播经典语录"},
        {"情侣", "情侣日常对话", "撒娇求抱抱", "哄女朋友专用", "道歉语音", "表白语音", "想你了"},
        {"动漫", "动漫经典台词", "热血战斗台词", "萌系角色语音", "反派台词合集", "治愈系语音", "中二语录"},
    };

    private static final String[] PHRASES = {
        "哈哈哈哈哈", "你好呀", "早上好", "晚安，好梦", "我太难了", "真的假的", "走，开黑去", "稳住，我们能赢",
        "快来救我", "干得漂亮", "我想你了", "抱抱", "别生气啦", "对不起嘛", "生日快乐", "新年快乐",
        "加油，你是最棒的", "就这？", "你说什么", "我不听我不听", "好的呢", "没问题", "厉害了我的哥", "笑死我了",
        "吓我一跳", "鼓掌", "太棒了", "再见", "欢迎回来", "我来了", "等等我", "收到",
        "谢谢老板", "老铁没毛病", "安排上了", "冲冲冲", "你是猪吗", "我错了", "好饿啊", "睡觉了",
    };

    private static final String[] SOURCES = {"网络收集", "用户投稿", "官方原创"};

    private final List<Module> modules = new ArrayList<>();
    private final List<Package> packages = new ArrayList<>();
    private final Map<Integer, Package> packagesById = new LinkedHashMap<>();
    private final Map<Integer, Clip> clipsById = new LinkedHashMap<>();
    private final Map<String, Clip> clipsByUrl = new LinkedHashMap<>();
    private final Map<String, Package> packagesByCover = new LinkedHashMap<>();

    public Catalog() {
        int pkgId = 1;
        int clipId = 1;
        for (int m = 0; m < MODULES.length; m++) {
            Module module = new Module(m + 1, MODULES[m][0]);
            modules.add(module);
            for (int p = 1; p < MODULES[m].length; p++, pkgId++) {
                Package pkg = new Package(pkgId, module.id, MODULES[m][p], "来源：" + SOURCES[pkgId % SOURCES.length]);
                int count = 6 + (pkgId * 5) % 9;
                int start = (pkgId * 7) % PHRASES.length;
                for (int i = 0; i < count; i++, clipId++) {
                    Clip clip = new Clip(clipId, pkg.id, PHRASES[(start + i) % PHRASES.length]);
                    pkg.clips.add(clip);
                    clipsById.put(clip.id, clip);
                    clipsByUrl.put(clip.url, clip);
                }
                packages.add(pkg);
                packagesById.put(pkg.id, pkg);
                packagesByCover.put(pkg.cover, pkg);
            }
        }
    }

    public List<Package> packages() {
        return Collections.unmodifiableList(packages);
    }

    public Package pkg(int id) {
        return packagesById.get(id);
    }

    public Clip clip(int id) {
        return clipsById.get(id);
    }

    public Clip clipByUrl(String url) {
        return clipsByUrl.get(url);
    }

    public Package packageByCover(String cover) {
        return packagesByCover.get(cover);
    }

    /** GET voice/module/list: [{id, name}]. */
    public List<Map<String, Object>> moduleList() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Module m : modules) {
            out.add(m.toJson());
        }
        return out;
    }

    /** POST voice/home {page, page_size, module_id}: {list:[HomeBean], total}. */
    public Map<String, Object> home(ApiRequest r) {
        int moduleId = r.requireInt("module_id");
        if (modules.stream().noneMatch(m -> m.id == moduleId)) {
            throw ApiException.notFound("模块不存在");
        }
        return packagePage(r, p -> p.moduleId == moduleId);
    }

    /** POST voice/pkg/search {page, page_size, keyword}: packages whose name contains the keyword. */
    public Map<String, Object> searchPackages(ApiRequest r) {
        String keyword = lower(r.string("keyword", ""));
        return packagePage(r, p -> lower(p.name).contains(keyword));
    }

    /** POST voice/list {page, page_size, pkg_id}: {detail:{...}, list:{mp3:[clip], total}}. */
    public Map<String, Object> voiceList(ApiRequest r) {
        Package pkg = pkg(r.requireInt("pkg_id"));
        if (pkg == null) {
            throw ApiException.notFound("语音包不存在");
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("mp3", clipJson(page(pkg.clips, r)));
        list.put("total", pkg.clips.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("detail", pkg.detailJson());
        data.put("list", list);
        return data;
    }

    /** POST voice/search {page, page_size, keyword}: {list:[clip], total}, clips whose text contains the keyword. */
    public Map<String, Object> searchVoices(ApiRequest r) {
        String keyword = lower(r.string("keyword", ""));
        List<Clip> found = new ArrayList<>();
        for (Clip c : clipsById.values()) {
            if (lower(c.content).contains(keyword)) {
                found.add(c);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", clipJson(page(found, r)));
        data.put("total", found.size());
        return data;
    }

    private Map<String, Object> packagePage(ApiRequest r, Predicate<Package> filter) {
        List<Package> found = new ArrayList<>();
        for (Package p : packages) {
            if (filter.test(p)) {
                found.add(p);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Package p : page(found, r)) {
            list.add(p.toJson());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("total", found.size());
        return data;
    }

    public static List<Map<String, Object>> clipJson(List<Clip> clips) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Clip c : clips) {
            out.add(c.toJson());
        }
        return out;
    }

    /** The request's page (1-based {@code page}, {@code page_size} items, at most 100) of a list. */
    static <T> List<T> page(List<T> all, ApiRequest r) {
        int page = Math.max(1, r.integer("page", 1));
        int size = r.integer("page_size", 10);
        if (size <= 0) {
            size = 10;
        }
        size = Math.min(size, 100);
        long from = (long) (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
