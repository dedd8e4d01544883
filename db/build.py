#!/usr/bin/env python3
"""Builds src/main/res/raw/cartoon from db/cartoon.sql and fills its image columns with placeholder
pictures: each part kind its own colour and place (144x144 parts, 640x480 bodies, as BitmapComposer
lays them), so a composed role shows its parts. Run from the repository root: python3 db/build.py"""
import os, sqlite3, struct, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, 'src/main/res/raw/cartoon')

def png(w, h, rects):
    """RGBA PNG, transparent, with filled rectangles (x0, y0, x1, y1, (r, g, b))."""
    px = bytearray(w * h * 4)
    for x0, y0, x1, y1, (r, g, b) in rects:
        for y in range(y0, y1):
            px[(y * w + x0) * 4:(y * w + x1) * 4] = bytes((r, g, b, 255)) * (x1 - x0)
    raw = b''.join(b'\0' + bytes(px[y * w * 4:(y + 1) * w * 4]) for y in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))

def rgb(text):
    return tuple(int(v) for v in text.split(','))

def shade(c, i):  # items of one kind differ in brightness
    return tuple(max(0, min(255, v - 40 * (i - 1))) for v in c)

# one 1x1 GIF frame for the assistant's movies (android.graphics.Movie)
GIF = bytes.fromhex('47494638396101000100800000ffcc00000000'
                    '21f90400000000002c00000000010001000002024401003b')

def part(kind, i):
    if kind == 'brows': return [(40, 48, 66, 54, shade((60, 40, 20), i)), (78, 48, 104, 54, shade((60, 40, 20), i))]
    if kind == 'eye':   return [(44, 58, 62, 72, shade((20, 60, 200), i)), (82, 58, 100, 72, shade((20, 60, 200), i))]
    if kind == 'nose':  return [(66, 74, 78, 94, shade((240, 120, 40), i))]
    if kind == 'mouth': return [(54, 104, 90, 112, shade((220, 20, 40), i))]
    if kind == 'glass': return [] if i == 0 else [(36, 56, 108, 60, shade((40, 200, 200), i)), (36, 60, 66, 76, shade((40, 200, 200), i)), (78, 60, 108, 76, shade((40, 200, 200), i))]
    if kind == 'feture': return [] if i == 0 else [(92, 88, 100, 96, shade((120, 60, 160), i))]

os.makedirs(os.path.dirname(OUT), exist_ok=True)
db_path = OUT + '.tmp'
if os.path.exists(db_path): os.remove(db_path)
db = sqlite3.connect(db_path)
db.executescript(open(os.path.join(ROOT, 'db/cartoon.sql'), encoding='utf-8').read())
q = lambda sql: db.execute(sql).fetchall()
for lid, color in q('select Lid, Color from tb_cbody'):
    db.execute('update tb_cbody set Image=? where Lid=?', (png(640, 480, [(250, 290, 392, 480, rgb(color))]), lid))
for lid, color in q('select Lid, Color from tb_chair'):
    c = rgb(color)
    db.execute('update tb_chair set Image=?, Image1=? where Lid=?',
               (png(144, 144, [(28, 12, 116, 40, c)]), png(144, 144, [(18, 12, 126, 96, c)]), lid))
for lid, color in q('select Lid, Color from tb_cface'):
    db.execute('update tb_cface set Image=? where Lid=?', (png(144, 144, [(30, 24, 114, 132, rgb(color))]), lid))
for kind in ('brows', 'eye', 'nose', 'mouth', 'glass', 'feture'):
    for lid, pid in q('select Lid, Id from tb_c%s' % kind):
        db.execute('update tb_c%s set Image=? where Lid=?' % kind, (png(144, 144, part(kind, pid)), lid))
for lid, typ, sid in q('select Lid, Type, Id from tb_scence'):
    c = [(120, 200, 120), (200, 200, 240), (40, 140, 40), (240, 200, 120)][typ]
    db.execute('update tb_scence set SimpleImage=? where Lid=?', (png(96, 72, [(0, 0, 96, 72, shade(c, sid % 3))]), lid))
for lid, typ, tid in q('select Lid, Type, TypeID from tb_action'):
    c = [(240, 160, 40), (240, 220, 60), (160, 80, 240)][typ]
    db.execute('update tb_action set Image=? where Lid=?', (png(96, 96, [(8, 8, 88, 88, shade(c, tid % 3))]), lid))
db.execute('update tb_smart_assistant_actions set Movie=?', (GIF,))
db.commit()
db.execute('vacuum')
db.close()
os.replace(db_path, OUT)
print(OUT, os.path.getsize(OUT), 'bytes')
