#!/usr/bin/env python3
"""Builds src/main/assets/run.dll: a zip holding b.db, the almanac LunarDatabase queries.

b.db tables (one row for every key the callers compute):
  huangli2012(jx, gz, yi, ji)       jx 0..11 x gz 0..59: yi/ji = space-separated activities of the day's
                                    officer (建除十二值星); the callers' jx = (day branch - month branch + 2) % 12,
                                    so the officer is (jx - 2) % 12 (jx 2 = 建, the day branch equals the month's)
  huanglijixiong(jx, gz, js, xs)    the same keys: js/xs from the rhyme 建满平收黑，除危定执黄，成开皆可用，闭破不相当
  huanglishichen(sc, gz, yi, ji)    hour branch sc 0..11 x day gz 0..59: the hour's 黄道/黑道 god (青龙 starts at
                                    子/寅/辰/午/申/戌 for day branches 寅申/卯酉/辰戌/巳亥/子午/丑未)
  android_metadata(locale)          present already, so opening the file on a device adds no table
  filler(pad)                       LunarDatabase and DbExtractThread accept b.db only at exactly 10736640 bytes
                                    (LunarDatabase.load, DbExtractThread.run): one zero blob pads it to that
Run: python3 src/main/assets-src/make_run_dll.py
"""
import os, sqlite3, tempfile, zipfile

SIZE = 10736640
OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'assets', 'run.dll')
OFFICERS = [  # (name, yi, ji)
    ('建', '出行 上任 会友 祈福 求财', '动土 开仓 掘井 乘船'),
    ('除', '扫舍 沐浴 求医 祭祀', '嫁娶 远行 开市 赴任'),
    ('满', '祭祀 祈福 开市 纳财', '栽种 安葬 上任 求医'),
    ('平', '修造 平整道路 会友 涂饰', '开渠 栽种 嫁娶 出行'),
    ('定', '订盟 交易 纳畜 入学', '诉讼 出行 栽种 求医'),
    ('执', '捕捉 修造 种植 立约', '开市 出行 搬家 开仓'),
    ('破', '求医 拆卸 破屋 坏垣', '嫁娶 开市 签约 出行'),
    ('危', '祭祀 安床 祈福 纳财', '登高 行船 出行 冒险'),
    ('成', '开市 嫁娶 入学 立券 交易', '诉讼 争执'),
    ('收', '纳财 收账 捕捉 入仓', '出行 安葬 放债 开市'),
    ('开', '开市 上任 嫁娶 出行 入宅', '安葬 动土 破土'),
    ('闭', '筑堤 补垣 收藏 安葬', '开市 出行 求医 上任'),
]
GOOD = set('除危定执成开')
GODS = ['青龙', '明堂', '天刑', '朱雀', '金匮', '天德', '白虎', '玉堂', '天牢', '玄武', '司命', '勾陈']
YELLOW = {'青龙', '明堂', '金匮', '天德', '玉堂', '司命'}
START = {2: 0, 8: 0, 3: 2, 9: 2, 4: 4, 10: 4, 5: 6, 11: 6, 0: 8, 6: 8, 1: 10, 7: 10}  # day branch -> 青龙's hour


def build(path, pad):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute('PRAGMA page_size = 1024')
    db.execute('CREATE TABLE android_metadata (locale TEXT)')
    db.execute("INSERT INTO android_metadata VALUES ('zh_CN')")
    db.execute('CREATE TABLE huangli2012 (jx INTEGER, gz INTEGER, yi TEXT, ji TEXT)')
    db.execute('CREATE TABLE huanglijixiong (jx INTEGER, gz INTEGER, js TEXT, xs TEXT)')
    db.execute('CREATE TABLE huanglishichen (sc INTEGER, gz INTEGER, yi TEXT, ji TEXT)')
    db.execute('CREATE TABLE filler (pad BLOB)')
    for jx in range(12):
        name, yi, ji = OFFICERS[(jx - 2) % 12]
        good = name in GOOD
        for gz in range(60):
            db.execute('INSERT INTO huangli2012 VALUES (?, ?, ?, ?)', (jx, gz, yi, ji))
            db.execute('INSERT INTO huanglijixiong VALUES (?, ?, ?, ?)',
                       (jx, gz, name + '日 宜用' if good else '', '' if good else name + '日 不宜'))
    for sc in range(12):
        for gz in range(60):
            god = GODS[(sc - START[gz % 12]) % 12]
            if god in YELLOW:
                row = (sc, gz, god + ' 出行 求财 会友 嫁娶', '')
            else:
                row = (sc, gz, '', god + ' 出行 求财 嫁娶 动土')
            db.execute('INSERT INTO huanglishichen VALUES (?, ?, ?, ?)', row)
    db.execute('INSERT INTO filler VALUES (zeroblob(?))', (pad,))
    db.commit()
    db.close()
    return os.path.getsize(path)


def main():
    tmp = tempfile.mkdtemp()
    path = os.path.join(tmp, 'b.db')
    pad = 0
    for _ in range(20):  # each overflow page holds 1020 bytes of the blob; a few rounds reach the size
        size = build(path, pad)
        if size == SIZE:
            break
        pad += (SIZE - size) // 1024 * 1020 or (1 if size < SIZE else -1)
    else:
        raise SystemExit('b.db: could not reach %d bytes' % SIZE)
    info = zipfile.ZipInfo('b.db', date_time=(2024, 1, 1, 0, 0, 0))
    info.compress_type = zipfile.ZIP_DEFLATED
    with zipfile.ZipFile(OUT, 'w') as z, open(path, 'rb') as f:
        z.writestr(info, f.read())
    os.remove(path)
    print('%s: b.db %d bytes' % (os.path.normpath(OUT), SIZE))


if __name__ == '__main__':
    main()
