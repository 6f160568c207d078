#!/usr/bin/env python3
"""Writes the placeholder assets into src/main/assets (the output is committed; CI does not run this).

Data tables, sprite sheets (.spr + one PNG each), images, maps: written here with the standard
library (big-endian like Java's DataOutputStream). Fonts: copies of lsans-15 from the libGDX jar
(mvn dependency:get -Dartifact=com.badlogicgames.gdx:gdx:1.12.1). Sounds: silent ogg made by sox.
"""
import math, os, struct, subprocess, zipfile, zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
GDX_JAR = os.path.expanduser('~/.m2/repository/com/badlogicgames/gdx/gdx/1.12.1/gdx-1.12.1.jar')


def save(path, data):
    path = os.path.join(ROOT, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


class Out:
    """DataOutputStream: big-endian numbers, writeUTF (ASCII only, so plain UTF-8)."""
    def __init__(self):
        self.b = bytearray()

    def put(self, fmt, *v):
        self.b += struct.pack('>' + fmt, *v)
        return self

    def utf(self, s):
        d = s.encode('utf-8')
        self.put('H', len(d))
        return self.put('%ds' % len(d), d)


# ---------------------------------------------------------------- pictures
FONT = dict(zip('ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 %-!?+', (
    '010101111101101 110101110101110 011100100100011 110101101101110 111100110100111 111100110100100 '
    '011100101101011 101101111101101 111010010010111 001001001101010 101101110101101 100100100100111 '
    '101111111101101 110101101101101 010101101101010 110101110100100 010101101110011 110101110101101 '
    '011100010001110 111010010010010 101101101101111 101101101101010 101101111111101 101101010101101 '
    '101101010010010 111001010100111 111101101101111 010110010010111 110001010100111 110001010001110 '
    '101101111001001 111100110001110 011100111101111 111001010010010 111101111101111 111101111001110 '
    '000000000000000 101001010100101 000000111000000 010010010000010 110001010000010 000010111010000').split()))
WHITE, BLACK = (255, 255, 255), (20, 20, 20)


def light(c, k=0.5):
    return tuple(int(v + (255 - v) * k) for v in c[:3])


def dark(c, k=0.5):
    return tuple(int(v * (1 - k)) for v in c[:3])


class Img:
    def __init__(self, w, h):
        self.w, self.h, self.px = w, h, bytearray(w * h * 4)

    def rect(self, x, y, w, h, c, a=255):
        x0, y0, x1, y1 = max(0, int(x)), max(0, int(y)), min(self.w, int(x + w)), min(self.h, int(y + h))
        if x1 > x0:
            row = bytes(c[:3]) + bytes([a])
            for yy in range(y0, y1):
                i = (yy * self.w + x0) * 4
                self.px[i:i + (x1 - x0) * 4] = row * (x1 - x0)

    def frame(self, x, y, w, h, c, t=2):
        self.rect(x, y, w, t, c), self.rect(x, y + h - t, w, t, c)
        self.rect(x, y, t, h, c), self.rect(x + w - t, y, t, h, c)

    def fill(self, inside, x, y, w, h, c, a=255):
        """Sets every pixel of the box whose centre passes inside(px, py)."""
        for yy in range(max(0, int(y)), min(self.h, int(math.ceil(y + h)))):
            for xx in range(max(0, int(x)), min(self.w, int(math.ceil(x + w)))):
                if inside(xx + 0.5, yy + 0.5):
                    i = (yy * self.w + xx) * 4
                    self.px[i:i + 4] = bytes(c[:3]) + bytes([a])

    def oval(self, x, y, w, h, c, a=255):
        cx, cy, rx, ry = x + w / 2, y + h / 2, w / 2, h / 2
        self.fill(lambda px, py: ((px - cx) / rx) ** 2 + ((py - cy) / ry) ** 2 <= 1, x, y, w, h, c, a)

    def bar(self, cx, cy, ang, t0, t1, half, c):
        """A rectangle along direction ang (degrees, y down) from t0 to t1, half-width half."""
        ux, uy = math.cos(math.radians(ang)), math.sin(math.radians(ang))
        def inside(px, py):
            t, n = (px - cx) * ux + (py - cy) * uy, -(px - cx) * uy + (py - cy) * ux
            return t0 <= t <= t1 and abs(n) <= half
        r = max(abs(t0), abs(t1)) + half
        self.fill(inside, cx - r, cy - r, 2 * r, 2 * r, c)

    def text(self, x, y, s, c=WHITE, k=2):
        for n, ch in enumerate(s):
            g = FONT.get(ch, FONT['?'])
            for i in range(15):
                if g[i] == '1':
                    self.rect(x + (n * 4 + i % 3) * k, y + (i // 3) * k, k, k, c)

    def word(self, x, y, w, h, s, c=WHITE, k=None):
        """s centred in the box, as large as fits (scale at most 4)."""
        k = k or max(1, min(4, int(w * 0.85) // max(1, len(s) * 4 - 1), int(h * 0.7) // 5))
        self.text(x + (w - (len(s) * 4 - 1) * k) // 2, y + (h - 5 * k) // 2, s, c, k)

    def button(self, x, y, w, h, s, c):
        self.rect(x, y, w, h, c)
        self.frame(x, y, w, h, WHITE)
        self.word(x, y, w, h, s, WHITE if sum(c) < 500 else BLACK)

    def paste(self, o, x, y):
        for yy in range(o.h):
            i, j = ((y + yy) * self.w + x) * 4, yy * o.w * 4
            self.px[i:i + o.w * 4] = o.px[j:j + o.w * 4]

    def png(self):
        raw = b''.join(b'\0' + bytes(self.px[y * self.w * 4:(y + 1) * self.w * 4]) for y in range(self.h))
        def chunk(t, d):
            return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
        return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', self.w, self.h, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def picture(w, h, draw):
    img = Img(w, h)
    draw(img)
    return img


# ---------------------------------------------------------------- sprite sheets
def grow(r, d):
    return (r[0] - d, r[1] - d, r[2] + 2 * d, r[3] + 2 * d)


OFF = (-1000, -1000, 0, 0)  # a box no touch can reach


class Sheet:
    """Frames (a picture, its rect x, y relative to the anchor, box groups) and actions."""
    def __init__(self):
        self.pics, self.frames, self.actions = [], [], []

    def pic(self, img):
        for i, p in enumerate(self.pics):         # identical pictures share one region
            if (p.w, p.h, p.px) == (img.w, img.h, img.px):
                return i
        self.pics.append(img)
        return len(self.pics) - 1

    def frame(self, pic, x, y, *groups):
        self.frames.append((pic, x, y, groups))
        return len(self.frames) - 1

    def ui(self, img, rect, *groups):
        """A frame whose picture is img, placed at rect (anchor-relative)."""
        return self.frame(self.pic(img), rect[0], rect[1], *groups)

    def action(self, steps, flags=0, mark=None):
        self.actions.append((flags, [(f, -1 if i == mark else 0) for i, f in enumerate(steps)]))

    def write(self, path, folder):
        # shelf packing of the pictures, at most 1024 wide
        pos, x, y, rowh, W = [], 0, 0, 0, max(1024, max(p.w for p in self.pics))
        for p in self.pics:
            if x + p.w > W:
                x, y, rowh = 0, y + rowh, 0
            pos.append((x, y))
            x, rowh = x + p.w, max(rowh, p.h)
        sheet = Img(max(px + p.w for (px, _), p in zip(pos, self.pics)), y + rowh)
        for (px, py), p in zip(pos, self.pics):
            sheet.paste(p, px, py)
        o = Out().put('h', len(self.frames))
        for pic, fx, fy, groups in self.frames:
            p = self.pics[pic]
            o.put('6h', pos[pic][0], pos[pic][1], p.w, p.h, int(fx), int(fy)).put('b', len(groups))
            for g in groups:
                o.put('b', len(g))
                for r in g:
                    o.put('4h', *[int(v) for v in r])
        o.put('h', len(self.actions))
        for flags, steps in self.actions:
            o.put('bh', flags, len(steps))
            for f, m in steps:
                o.put('hb', f, m)
        save(path + '.spr', o.b)
        save('img/%s/%s.png' % (folder, path.split('/')[-1]), sheet.png())


def screen(r):
    """Anchor-relative rect of a screen rect (UI frames are drawn at 400, 240)."""
    return (r[0] - 400, r[1] - 240, r[2], r[3])


NORMAL, PRESSED = (50, 90, 160), (140, 185, 245)


def button_frame(s, r, word, col):
    """A frame that shows one button at its own rect, group 0 = that rect."""
    return s.ui(picture(r[2], r[3], lambda img: img.button(0, 0, r[2], r[3], word, col)), r, [r])


# ---------------------------------------------------------------- the hero (actor/NPC0_4, folder hero)
HERO, FACE, HAND = (170, 100, 40), (240, 200, 150), (250, 230, 120)
STEP = 12.86  # degrees per swing step (TrigTable)


def hero_sheet():
    s = Sheet()
    hands = (-16, -16, 32, 32)  # both hand boxes in ground and air frames sit at the anchor

    def pose(crouch=0, arms=0, legs=0, tint=None):
        def draw(img):
            c = tint or HERO
            top = 2 + crouch
            img.oval(7, top, 16, 16, c)                      # head
            img.rect(15, top + 5, 6, 6, FACE)                # face looks right
            img.rect(8, top + 15, 14, 31 - crouch, c)        # body
            img.rect(6 - legs, 46, 7, 4, dark(c)), img.rect(17 + legs, 46, 7, 4, dark(c))
            if arms == 1:                                    # arms up
                img.rect(4, top - 2, 4, 18, c), img.rect(22, top - 2, 4, 18, c)
            else:
                img.rect(4, top + 16 - 6 * arms, 4, 14, c), img.rect(22, top + 16 - 6 * arms, 4, 14, c)
        return s.pic(picture(30, 50, draw))

    def ground(pic, crouch=0):
        body = (-10, -48 + crouch, 20, 48 - crouch)
        return s.frame(pic, -15, -50, [body], [(-10, -8, 20, 8)], [body], [hands], [hands])

    stand, stand2 = ground(pose()), ground(pose(arms=-1))
    run = [ground(pose(legs=l, arms=a)) for l, a in ((3, 0), (0, -1), (-3, 0), (0, -1))]
    crouch, crouch2 = ground(pose(crouch=16), 16), ground(pose(crouch=14, arms=-1), 16)
    jump, fall, fall2 = ground(pose(arms=1)), ground(pose(arms=-2, legs=2)), ground(pose(arms=-2))
    land, hurt, win = ground(pose(crouch=6), 6), ground(pose(tint=(220, 60, 60))), ground(pose(arms=1, tint=(240, 190, 40)))
    rep = lambda fs, n: [f for f in fs for _ in range(n)]
    s.action(rep([stand, stand2], 8))                 # 0 idle (the level map shows it)
    s.action(rep(run, 3))                             # 1 run
    s.action(rep([run[0], run[2]], 4))                # 2 walk
    s.action(rep([win], 30))                          # 3 stage clear, once
    s.action(rep([hurt, stand], 3))                   # 4 falls out
    s.action([land] * 4 + [stand] * 2)                # 5 lands, once
    s.action(rep([stand, stand2], 8))                 # 6 idle on ground
    s.action([crouch] * 3)                            # 7 crouches, once
    s.action(rep([crouch, crouch2], 6))               # 8 crouched
    s.action([jump] * 6)                              # 9 jumps, once
    s.action(rep([fall, fall2], 4))                   # 10 in the air

    # swing: 28 pictures, the body hangs from the hand at the anchor (the pivot); picture j shows
    # the body at screen angle 90 + j * STEP (y down, so growing angles turn clockwise)
    def swing_pic(ang):
        def draw(img):
            img.bar(50, 50, ang, 22, 50, 8, HERO)
            img.bar(50, 50, ang, 0, 12, 2, HERO)
            u = (math.cos(math.radians(ang)), math.sin(math.radians(ang)))
            img.oval(50 + 15 * u[0] - 8, 50 + 15 * u[1] - 8, 16, 16, HERO)
            img.oval(50 + 15 * u[0] - 4, 50 + 15 * u[1] - 4, 8, 8, FACE)
            img.oval(45, 45, 10, 10, HAND)
        return s.pic(picture(100, 100, draw))

    def swing_boxes(ang):
        u = (math.cos(math.radians(ang)), math.sin(math.radians(ang)))
        n = (-u[1], u[0])
        pts = [(t * u[0] + k * n[0], t * u[1] + k * n[1]) for t in (8, 50) for k in (-9, 9)]
        xs, ys = [p[0] for p in pts], [p[1] for p in pts]
        body = (int(min(xs)), int(min(ys)), int(max(xs) - min(xs)) + 1, int(max(ys) - min(ys)) + 1)
        at = lambda t, half: (int(t * u[0]) - half, int(t * u[1]) - half, 2 * half, 2 * half)
        return body, at(50, 7), at(30, 7)

    swing = [(swing_pic(90 + j * STEP), swing_boxes(90 + j * STEP)) for j in range(28)]
    # action: (clockwise?, which hand holds: 3 left / 4 right, both hand boxes at the pivot?)
    # Box 0 is the body he lands in, ending at the anchor: after a let-go (states 23, 24)
    # Hero.snapToRow finds the floor row from the bottom of box 0 and puts y on that row line.
    for cw, hold, both in ((1, 3, 0), (0, 4, 0), (0, 3, 0), (1, 4, 0), (1, 3, 1), (0, 4, 1)):
        steps = []
        for st in range(28):
            pic, (body, feet, free) = swing[st if cw else (28 - st) % 28]
            left, right = (hands, hands if both else free) if hold == 3 else (hands if both else free, hands)
            steps.append(s.frame(pic, -50, -50, [(-10, -48, 20, 48)], [feet], [body], [left], [right]))
        s.action(steps)                               # 11 left hand, 12 right, 13, 14 the other way, 15, 16 launched

    # 17: in the flying barrel, 16 headings (step k flies at angle k * 5/3 steps)
    def barrel(img, ang, cx, cy, hero):
        img.bar(cx, cy, ang, -16, 16, 13, (140, 80, 30))
        img.bar(cx, cy, ang, 10, 16, 13, (90, 50, 20))
        if hero:
            u = (math.cos(math.radians(ang)), math.sin(math.radians(ang)))
            img.oval(cx + 12 * u[0] - 7, cy + 12 * u[1] - 7, 14, 14, FACE)
    box = (-18, -38, 36, 36)
    fly = []
    for k in range(16):
        ang = k * 5 / 3 * STEP - 90
        pic = s.pic(picture(60, 60, lambda img, a=ang: barrel(img, a, 30, 30, True)))
        fly.append(s.frame(pic, -30, -50, [box], [(-14, -8, 28, 8)], [box], [grow(box, -2)], [grow(box, -2)]))
    s.action(fly)                                     # 17
    rot = []
    for f in range(8):
        ang = (f * 5 // 3) * STEP - 90
        pic = s.pic(picture(40, 40, lambda img, a=ang: barrel(img, a, 20, 20, True)))
        rot.append(s.frame(pic, -20, -40, [box], [(-14, -8, 28, 8)], [box], [grow(box, -2)], [grow(box, -2)]))
    s.action(rot)                                     # 18: in the rotating barrel
    s.write('actor/NPC0_4', 'hero')


# ---------------------------------------------------------------- enemy-like sheets (folder enemy)
# name: (width, height, colour, shape, letter, action that shows the shot or None)
KINDS = {
    'peg': (24, 24, (120, 70, 30), 'ring', 'P', None), 'platform': (60, 16, (110, 125, 135), 'rect', '', None),
    'prop': (24, 24, (150, 150, 90), 'rect', 'S', None), 'gate': (40, 80, (40, 110, 220), 'gate', 'G', None),
    'walker': (28, 28, (210, 50, 50), 'rect', 'W', None), 'patroller': (24, 24, (200, 60, 120), 'oval', 'P', None),
    'flyer': (28, 24, (230, 90, 30), 'oval', 'F', None), 'orbit': (26, 26, (160, 40, 160), 'oval', 'O', None),
    'spitter': (28, 32, (190, 30, 30), 'rect', 'S', 3), 'hopper': (28, 28, (220, 120, 40), 'oval', 'H', None),
    'crawler': (22, 22, (150, 30, 80), 'oval', 'C', None), 'bouncer': (36, 16, (40, 190, 120), 'rect', 'B', None),
    'wanderer': (26, 26, (120, 60, 200), 'oval', 'W', None), 'box': (28, 28, (200, 170, 60), 'rect', '?', None),
    'spawner': (28, 28, (30, 160, 170), 'rect', 'S', 2), 'chaser': (28, 28, (120, 20, 20), 'rect', 'C', None),
    'turret': (32, 28, (90, 90, 100), 'rect', 'T', 6), 'launcher': (32, 28, (70, 100, 80), 'rect', 'L', 2),
    'ship': (60, 24, (60, 150, 200), 'rect', 'S', None), 'hplat': (60, 16, (80, 140, 160), 'rect', '', None),
    'vplat': (60, 16, (80, 160, 140), 'rect', '', None), 'block': (40, 20, (150, 150, 150), 'rect', 'B', None),
    'ring': (28, 28, (30, 200, 200), 'ring', 'R', 2), 'barrel1': (36, 36, (140, 80, 30), 'barrel', '', None),
    'barrel2': (36, 36, (140, 80, 30), 'barrel', '', None), 'misc': (20, 20, (128, 128, 128), 'rect', '', None),
    'daoju9': (20, 20, (250, 220, 40), 'oval', '', None), 'daoju8': (24, 24, (250, 180, 20), 'oval', '', None),
    'daoju1': (20, 22, (180, 140, 250), 'rect', 'T', None), 'daoju10': (20, 22, (240, 120, 160), 'rect', '+', None),
    'daoju7': (20, 22, (240, 70, 110), 'rect', '+', None), 'daoju14': (20, 20, (80, 230, 250), 'diamond', '', None),
    'daoju21': (22, 22, (255, 245, 170), 'oval', '!', None),
}
SHOT = (240, 40, 240)


def body_pic(w, h, c, shape, letter, a=255):
    def draw(img):
        if shape == 'oval':
            img.oval(0, 0, w, h, c, a)
        elif shape == 'ring':
            img.oval(0, 0, w, h, c, a), img.oval(w // 4, h // 4, w // 2, h // 2, light(c, 0.6), a)
        elif shape == 'diamond':
            img.fill(lambda x, y: abs(x - w / 2) / (w / 2) + abs(y - h / 2) / (h / 2) <= 1, 0, 0, w, h, c, a)
        elif shape == 'gate':
            img.rect(0, 0, w, h, c, a), img.rect(6, 8, w - 12, h - 8, light(c, 0.5), a)
        else:
            img.rect(0, 0, w, h, c, a)
            if shape == 'barrel':
                img.rect(0, 4, w, 4, dark(c), a), img.rect(0, h - 8, w, 4, dark(c), a)
        if letter and a == 255:
            img.word(0, 0, w, h, letter, BLACK if sum(c) > 450 else WHITE, 1 if min(w, h) < 20 else 2)
    return picture(w, h, draw)


def enemy_sheet(name):
    w, h, c, shape, letter, shot = KINDS[name]
    s = Sheet()
    body = (-w // 2, -h, w, h)
    groups = lambda r: ([r, r], [grow(r, -2)], [r], [r], [grow(r, 4)])
    s.ui(body_pic(w, h, dark(c, 0.6), shape, letter, 110), body, [grow(body, 4)] * 4, *groups(body)[1:])  # 0: shadow, sensors
    a, b = s.pic(body_pic(w, h, c, shape, letter)), s.pic(body_pic(w, h, light(c, 0.35), shape, letter))
    for p in (a, b, a, b):
        s.frame(p, body[0], body[1], *groups(body))                                     # 1..4
    if shot:
        r = (-6, -12, 12, 12)
        s.ui(body_pic(12, 12, SHOT, 'oval', ''), r, *groups(r))                          # 5: the shot
    elif name == 'barrel1':
        r = (-24, -44, 48, 48)
        s.ui(picture(48, 48, lambda img: [img.oval(4 * i, 4 * i, 48 - 8 * i, 48 - 8 * i, col, 200) for i, col in enumerate(((250, 200, 60), (240, 120, 30), (255, 250, 200)))]), r, *groups(r))
    else:
        s.ui(body_pic(w, h, dark(c, 0.4), shape, letter), body, *groups(body))            # 5: hit
    cycle = [f for f in (1, 2, 3, 4) for _ in range(3)]
    for n in range(8):
        if n == shot or (name == 'barrel1' and n == 3):
            s.action([5] * 6, mark=1)
        else:
            s.action(cycle, mark=4)            # the fifth step marks the release frame
    if name == 'barrel2':                      # 8 headings of the rotating barrel, action 0
        steps = []
        for f in range(8):
            ang = (f * 5 // 3) * STEP - 90
            def draw(img, ang=ang):
                img.oval(0, 0, w, h, c)
                img.bar(w / 2, h / 2, ang, 4, w / 2, 7, (60, 30, 10))
            steps.append(s.ui(picture(w, h, draw), body, *groups(body)))
        s.actions[0] = (0, [(f, 0) for f in steps])
    s.write('sprite/' + name, 'enemy')


# ---------------------------------------------------------------- Enemy.bin, Npc.bin, Speed.bin
def type_kind(t):
    fixed = {17: 'daoju9', 18: 'daoju8', 19: 'daoju1', 60: 'daoju10', 61: 'daoju7', 62: 'daoju14', 66: 'daoju21',
             20: 'flyer', 29: 'flyer', 83: 'flyer', 21: 'walker', 22: 'walker', 32: 'walker', 23: 'patroller',
             24: 'gate', 33: 'gate', 25: 'orbit', 26: 'spitter', 27: 'hopper', 28: 'crawler', 30: 'bouncer',
             34: 'wanderer', 36: 'box', 37: 'spawner', 39: 'hplat', 40: 'chaser', 42: 'turret', 75: 'turret',
             43: 'launcher', 76: 'launcher', 44: 'ship', 54: 'vplat', 55: 'prop', 57: 'barrel1', 58: 'barrel2',
             64: 'block', 65: 'ring'}
    if t in fixed:
        return fixed[t]
    if t <= 16:
        return 'peg'
    return 'platform' if 45 <= t <= 53 or 67 <= t <= 74 or t == 84 else 'misc'


def data_tables():
    o = Out().utf('enemy').put('i', 85)
    for t in range(85):
        k = type_kind(t)
        enemy = k in ('walker', 'patroller', 'flyer', 'orbit', 'spitter', 'hopper', 'crawler', 'wanderer', 'chaser', 'turret', 'launcher')
        # name, imageName, health, speed, damage, kind, note
        o.utf('%s%d' % (k, t)).utf(k).put('3i', 1 if enemy else 0, 2 if enemy else 0, 1 if enemy else 0).utf(k).utf('')
    save('data/Enemy.bin', o.b)
    save('data/Npc.bin', Out().utf('npc').put('i', 1).utf('hero').utf('NPC0_4').utf('').b)
    speeds = [('walk', 1.0), ('run', 2.5), ('fall', 5.0), ('jump', 2.0)]
    o = Out().put('i', len(speeds)).put('%db' % len(speeds), 1, 2, 5, 2).put('i', len(speeds))
    for n, v in speeds:
        o.utf(n).put('f', v)
    save('data/Speed.bin', o.b)


# ---------------------------------------------------------------- menus, dialogs, HUD, effects
JUNGLE, GROUND = (40, 110, 60), (90, 60, 30)


def cover(img):
    img.rect(0, 0, 800, 480, JUNGLE)
    img.rect(0, 380, 800, 100, GROUND)
    for i in range(9):
        img.oval(i * 100 - 20, 40 + (i % 3) * 30, 140, 120, (30 + i % 3 * 15, 140, 70))
    img.rect(180, 150, 440, 60, (250, 200, 60))       # title band (no text)


def ui_sheets():
    start, setting = screen((300, 270, 200, 60)), screen((300, 350, 200, 60))
    s = Sheet()
    s.ui(picture(800, 480, cover), (-400, -240, 800, 480), [start, setting])                   # 0 cover
    for r, word, col in ((setting, 'SET', NORMAL), (setting, 'SET', PRESSED), (start, 'START', NORMAL), (start, 'START', PRESSED)):
        button_frame(s, r, word, col)                                                           # 1..4
    s.write('actor/ui-fm', 'ui-fm')

    panel = (-260, -190, 520, 380)
    grid = [((-250, -180, 90, 40), 'BACK'), ((-200, -110, 180, 50), 'CLEAR'), ((20, -110, 180, 50), 'ABOUT'),
            ((-200, -30, 180, 50), 'HELP'), ((20, -30, 180, 50), 'HINT'), ((-90, 50, 180, 50), 'SOUND')]
    s = Sheet()
    def settings(img):
        img.rect(0, 0, 520, 380, (60, 70, 110)), img.frame(0, 0, 520, 380, WHITE, 3)
        for r, word in grid:
            img.button(r[0] + 260, r[1] + 190, r[2], r[3], word, NORMAL)
    s.ui(picture(520, 380, settings), panel, [r for r, _ in grid])                             # 0
    for r, word in grid:
        button_frame(s, r, word, PRESSED)                                                       # 1..6 pressed (5, 6: switched on)
    s.write('actor/setting', 'setting')

    page, close = (-300, -200, 600, 400), (236, -192, 56, 48)
    s = Sheet()
    for p in range(6):
        def draw(img, p=p):
            img.rect(0, 0, 600, 400, (70, 100, 70)), img.frame(0, 0, 600, 400, WHITE, 3)
            for d in range(6):
                img.oval(250 + d * 18, 370, 10, 10, WHITE if d == p else (40, 60, 40))
            img.button(close[0] + 300, close[1] + 200, close[2], close[3], 'X', NORMAL)
        s.ui(picture(600, 400, draw), page, [close])                                              # 0..5 pages
    button_frame(s, close, 'X', PRESSED)                                                       # 6
    s.write('actor/UI-bangzhu', 'UI-bangzhu')

    s = Sheet()                                     # the help pages' moving pictures, one action each
    for p in range(6):
        steps = []
        for k in range(4):
            def draw(img, p=p, k=k):
                img.rect(0, 0, 200, 100, (50, 80, 50))
                img.rect(0, 88, 200, 12, GROUND)
                img.oval(20 + k * 40, 48 - (p % 3) * k * 6, 20, 40, HERO)
            steps += [s.ui(picture(200, 100, draw), (-100, -40, 200, 100), [(-100, -40, 200, 100)])] * 5
        s.action(steps)
    s.write('actor/caozuojiaoxue', 'caozuojiaoxue')
    level_map()
    dialog()
    loading()
    hud()
    effects()


def level_map():
    centres = [(110 + 116 * k, 190) for k in range(6)] + [(690 - 116 * k, 320) for k in range(6)]
    slots = [12, 15, 18, 21, 24, 27, 30, 34, 37, 40, 44, 48]
    path = {}
    for k in range(11):
        (x0, y0), (x1, y1), a, b = centres[k], centres[k + 1], slots[k], slots[k + 1]
        for i in range(a, b + 1):
            t = (i - a) / (b - a)
            path[i] = (round(x0 + (x1 - x0) * t), round(y0 + (y1 - y0) * t))
    box = lambda c, w, h, dy=0: screen((c[0] - w // 2, c[1] - h // 2 + dy, w, h))
    back, shop = screen((10, 410, 110, 56)), screen((680, 410, 110, 56))
    up = lambda k: -60 if k < 6 else 50                                         # the first row's badges above the path
    rects = [box(c, 44, 44, up(k)) for k, c in enumerate(centres)]             # 0..11 levels
    rects += [box(path[i], 16, 16) for i in range(12, 49)]                      # 12..48 path
    rects += [screen((c[0] + 24, c[1] + up(k) - 24, 20, 24)) for k, c in enumerate(centres[:11])]  # 49..59 cups
    rects += [OFF, back, shop]                                                  # 60 unused, 61, 62
    s = Sheet()
    def base(img):
        img.rect(0, 0, 800, 480, (70, 120, 60))
        img.rect(0, 0, 800, 60, (50, 90, 45))
        img.button(back[0] + 400, back[1] + 240, back[2], back[3], 'BACK', NORMAL)
        img.button(shop[0] + 400, shop[1] + 240, shop[2], shop[3], 'SHOP', NORMAL)
    s.ui(picture(800, 480, base), (-400, -240, 800, 480), rects)               # 0
    centred = lambda w, h: (-w // 2, -h // 2, w, h)
    ring = lambda img: (img.oval(0, 0, 56, 56, (255, 230, 60)), img.oval(6, 6, 44, 44, (0, 0, 0), 0))
    for i in range(12):
        s.ui(picture(56, 56, ring), centred(56, 56))                            # 1..12 current level
    for i in range(12):
        s.ui(picture(44, 44, lambda img, i=i: (img.oval(0, 0, 44, 44, (40, 170, 60)), img.word(0, 0, 44, 44, str(i + 1)))), centred(44, 44))  # 13..24
    s.ui(picture(12, 12, lambda img: img.oval(0, 0, 12, 12, (120, 80, 40))), centred(12, 12))       # 25 path dot
    s.ui(picture(6, 6, lambda img: img.oval(0, 0, 6, 6, (240, 220, 160))), centred(6, 6))           # 26 its light
    s.ui(picture(20, 20, lambda img: img.rect(0, 0, 20, 20, (110, 110, 110))), centred(20, 20))     # 27 locked stop
    s.ui(picture(20, 20, lambda img: img.rect(0, 0, 20, 20, (60, 200, 80))), centred(20, 20))       # 28 open stop
    for i in range(12):
        s.ui(picture(44, 44, lambda img, i=i: (img.oval(0, 0, 44, 44, (100, 100, 100)), img.word(0, 0, 44, 44, str(i + 1), (60, 60, 60)))), centred(44, 44))  # 29..40
    s.ui(picture(4, 4, lambda img: None), centred(4, 4))                                            # 41 unused
    button_frame(s, back, 'BACK', PRESSED)                                                     # 42
    pop = centred(84, 40)
    def popup(word, k):
        w, h = 84 * k // 4, 40 * k // 4
        return s.ui(picture(w, h, lambda img: img.button(0, 0, w, h, word if k == 4 else '', (60, 150, 60))), centred(w, h), [pop] if k == 4 else [])
    tiny = lambda: s.ui(picture(8, 4, lambda img: img.rect(0, 0, 8, 4, (60, 150, 60))), centred(8, 4))
    play = [tiny()] + [popup('PLAY', k) for k in (1, 2, 3, 4)]                                      # 43..47
    again = [tiny()] + [popup('AGAIN', k) for k in (1, 2, 3, 4)]                                    # 48..52
    button_frame(s, shop, 'SHOP', PRESSED)                                                     # 53
    assert play[-1] == 47 and again[-1] == 52 and len(s.frames) == 54
    s.action([f for f in play for _ in range(2)])                                                   # 0: ends on 47
    s.action([f for f in again for _ in range(2)])                                                  # 1: ends on 52
    s.write('actor/UI-ditu', 'UI-ditu')
    cup = lambda c: picture(20, 24, lambda img: (img.oval(0, 0, 20, 14, c), img.rect(8, 12, 4, 8, c), img.rect(3, 20, 14, 4, c)))
    for name, c in (('tongbei', (200, 120, 50)), ('yinbei', (200, 200, 210)), ('jinbei', (250, 210, 40))):
        save('img/jiangbei/%s.png' % name, cup(c).png())
    save('img/jjkq/jjkq.png', picture(44, 14, lambda img: (img.rect(0, 0, 44, 14, (200, 50, 50)), img.rect(0, 5, 44, 4, (250, 200, 60)))).png())
    save('img/fog/fog.png', picture(128, 128, lambda img: img.rect(0, 0, 128, 128, (0, 0, 0), 140)).png())


def dialog():
    panel, title, msg = (-200, -120, 400, 240), (-180, -112, 360, 32), (-180, -70, 360, 100)
    yes, no, ok = (-170, 50, 140, 50), (30, 50, 140, 50), (-70, 50, 140, 50)
    paper = (235, 225, 200)
    s = Sheet()
    def base(img, buttons):
        img.rect(0, 0, 400, 240, paper), img.frame(0, 0, 400, 240, (120, 90, 50), 4)
        for r, word, c in buttons:
            img.button(r[0] + 200, r[1] + 120, r[2], r[3], word, c)
    YES, NO, OK = (60, 150, 60), (170, 60, 50), (60, 120, 170)
    s.ui(picture(400, 240, lambda img: base(img, [(yes, 'YES', YES), (no, 'NO', NO)])), panel, [title, msg, yes, no, OFF])      # 0
    s.ui(picture(400, 240, lambda img: base(img, [(ok, 'OK', OK)])), panel, [title, msg, OFF, OFF, ok])                          # 1
    for r, word, c in ((yes, 'YES', YES), (no, 'NO', NO), (ok, 'OK', OK)):                                                       # 2, 3, 4
        button_frame(s, r, word, light(c))
    s.ui(picture(400, 40, lambda img: img.rect(0, 0, 400, 40, (180, 140, 80))), (-200, -120, 400, 40), [title])                  # 5
    s.write('ui/UI-guanyu', 'UI-guanyu')


def loading():
    s = Sheet()
    bar = (-250, 60, 500, 24)
    s.ui(picture(600, 300, lambda img: (img.rect(0, 0, 600, 300, (30, 50, 40)), img.frame(0, 0, 600, 300, (90, 160, 90), 3),
                                         img.rect(46, 206, 508, 32, (10, 20, 10)))), (-300, -150, 600, 300), [(-300, -150, 600, 300)])  # 0
    s.ui(picture(500, 24, lambda img: img.rect(0, 0, 500, 24, (250, 200, 40))), bar, [bar])                                       # 1
    for d in range(10):
        s.ui(picture(18, 26, lambda img, d=d: img.text(2, 1, str(d), WHITE, 5)), (-9, -13, 18, 26))  # 2..11
    counters = [(-150, -110, 120, 56), (30, -110, 120, 56)]
    def box(img):
        for x in (0, 180):
            img.rect(x, 0, 120, 56, (60, 90, 60)), img.frame(x, 0, 120, 56, WHITE)
    s.ui(picture(300, 56, box), (-150, -110, 300, 56), counters)                                                                  # 12
    s.write('sprite/loading', 'loading')


def hud():
    # counters 0-2 and 7-9 get their number drawn right of the box; pause and shop at the right
    spots = [((8, 8, 44, 36), 'HP'), ((110, 8, 44, 36), 'BAN'), ((212, 8, 44, 36), 'GEM'),
             ((744, 8, 50, 40), 'II'), ((744, 54, 50, 40), 'SHOP'), (OFF, ''), (OFF, ''),
             ((470, 8, 44, 36), 'POT'), ((560, 8, 44, 36), 'INV'), ((650, 8, 44, 36), 'TIME')] + [(OFF, '')] * 7 + [((340, 330, 120, 44), 'OK')]
    buttons = [(r if r == OFF else screen(r), w) for r, w in spots]
    s = Sheet()
    def draw(img):                      # transparent, with the buttons a player can see in play
        for i, (r, w) in enumerate(spots[:10]):
            if r != OFF:
                img.button(r[0], r[1], r[2], r[3], w, NORMAL if i in (3, 4) else (30, 40, 90))
    s.ui(picture(800, 480, draw), (-400, -240, 800, 480), [r for r, _ in buttons])
    s.write('sprite/main_ui', 'main_ui')


def effects():
    def one(path, folder, w, h, rect, draw, steps):
        s = Sheet()
        frames = [s.ui(picture(w, h, lambda img, k=k: draw(img, k)), rect, [rect]) for k in range(steps)]
        s.action([f for f in frames for _ in range(3)])
        s.write(path, folder)
    one('sprite/eat_effect', 'eat_effect', 40, 40, (-20, -30, 40, 40),
        lambda img, k: img.oval(20 - 5 * (k + 1), 20 - 5 * (k + 1), 10 * (k + 1), 10 * (k + 1), (255, 250, 150), 230 - 50 * k), 4)
    one('sprite/cloud', 'cloud', 80, 24, (-40, -50, 80, 24),
        lambda img, k: [img.oval(i * 18 + k * 2, 2 + (i % 2) * 4, 30, 20, (245, 245, 255)) for i in range(3)], 2)
    one('sprite/TX-xue', 'TX-xue', 60, 60, (-30, -30, 60, 60),
        lambda img, k: (img.rect(22, 6 + k, 16, 48 - 2 * k, (230, 40, 60), 200), img.rect(6 + k, 22, 48 - 2 * k, 16, (230, 40, 60), 200)), 4)
    one('sprite/TX-fangyu', 'TX-fangyu', 70, 80, (-35, -40, 70, 80),
        lambda img, k: img.oval(k * 2, k * 2, 70 - 4 * k, 80 - 4 * k, (80, 160, 255), 110), 2)


# ---------------------------------------------------------------- maps (map/mapL_S.map) and their images
TILE, ROWS = 20, 24
SKIES = [(120, 190, 240), (150, 210, 170), (240, 200, 150), (110, 110, 170)]


def map_images():
    def tiles(img):
        for i, c in enumerate(SKIES):
            img.rect(i * 20, 0, 20, 20, c)
        img.rect(80, 0, 20, 20, (120, 80, 40)), img.rect(80, 0, 20, 6, (60, 160, 60))   # 4 grass
        img.rect(100, 0, 20, 20, (120, 80, 40)), img.rect(104, 6, 4, 4, (100, 65, 30))    # 5 earth
        img.rect(120, 0, 20, 20, (120, 120, 120)), img.frame(120, 0, 20, 20, (90, 90, 90), 1)  # 6 stone
        img.rect(140, 0, 20, 20, (150, 100, 50)), img.frame(140, 0, 20, 20, (110, 70, 30), 1)  # 7 wood
    save('img/mapImg/tiles.png', picture(160, 20, tiles).png())
    save('img/tile/tileset.png', picture(160, 20, tiles).png())
    save('img/mapImg/sign.png', picture(80, 40, lambda img: [(img.rect(x + 18, 16, 4, 24, (110, 70, 30)), img.rect(x + 4, 4, 32, 16, (200, 160, 90))) for x in (0, 40)]).png())
    s = Sheet()                         # map objects: 0 trigger, 1 clickable; 2 and 3 their second halves
    def look(lamp, c):                  # a lamp on a post (trigger), a chest (clickable)
        if lamp:
            return lambda img: (img.rect(17, 16, 6, 24, (90, 90, 90)), img.oval(8, 0, 24, 20, c))
        return lambda img: (img.rect(2, 14, 36, 26, c), img.frame(2, 14, 36, 26, BLACK), img.rect(17, 22, 6, 8, (250, 220, 60)))
    for lamp, c in ((1, (150, 150, 90)), (0, (150, 100, 50)), (1, (255, 250, 120)), (0, (220, 170, 90))):
        s.ui(picture(40, 40, look(lamp, c)), (-20, -40, 40, 40), [(-20, -40, 40, 40)])
    s.action([0], 1), s.action([1], 2), s.action([2] * 6), s.action([3] * 6)
    s.write('actor/mapobj', 'mapImg')


# Each family: what a stage shows to bring that SpriteFactory class in (tile x relative to the
# feature's column, tile y: 21 stands on the floor, 17 is peg height, 12 a stone ledge's row).
# The chaser guards the area of the platforms it stands on; the still flyer (83) over the ring spawner
# is in the straight-up ring's path.
FEATURES = [
    [(21, 0, 21)], [(20, 0, 15)], [(30, 0, 21)], [(26, 2, 21)], [(27, 0, 21)], [(36, 0, 21)],
    [(22, 0, 21)], [(25, 0, 11)], [(45, -2, 16), (46, 1, 16), (47, 4, 16), (23, 1, 15)], [(45, 0, 16), (75, 1, 15)],
    [(48, 0, 16), (76, 1, 15)], [(49, -2, 12), (50, 1, 12), (51, 4, 12), (28, 1, 11)], [(34, 0, 10)],
    [(37, 0, 21)], [(65, 0, 21), (83, 0, 14)], [(64, 0, 21)], [(29, 0, 14)], [(52, 0, 16), (42, 1, 15)], [(53, 0, 16), (43, 1, 15)],
    [(45, -3, 21), (46, 0, 21), (47, 3, 21), (40, 0, 21)], [(57, 0, 15)], [(58, 0, 16)], [(44, -6, 17), (39, 0, 17), (54, 6, 17)], [(32, 0, 21)],
    [(83, 0, 14)], [(67, -3, 18), (68, 0, 18), (69, 3, 18), (55, 0, 17)],
    [(70, -6, 16), (71, -3, 16), (72, 0, 16), (73, 3, 16), (74, 6, 16), (84, 9, 16)],
]
PROPS = [19, 61, 62, 66, 60]


def stage(L, S):
    """cols, spawns (type, tile x, tile y), pits (first column), ledges (middle column), map objects?"""
    cols = (56 if L >= 6 else 48) + 8 * S      # later levels bring two features
    mid, fx = cols // 2, cols // 2 + 6
    spawns, pits, ledges = [], [], []
    if L == 0 and S == 0:               # the first stage: floor, bananas, one peg, the gate
        spawns = [(17, x, 20) for x in (8, 11, 14, 17, 28, 31)] + [(0, 22, 17)]
    else:
        n = L * 4 + S - 1
        spawns = [(17, x, 20) for x in range(6, mid - 3, 3)] + [(18, mid + 1, 19), (PROPS[n % 5], mid - 1, 20)]
        spawns += [(n % 17, 10, 17), ((n + 5) % 17, mid - 4, 17)]
        feats = [FEATURES[n % len(FEATURES)]] + ([FEATURES[(n + 13) % len(FEATURES)]] if L >= 6 else [])
        feats.sort(key=lambda f: f[0][0] != 65)    # ring spawners first: their rings end past map x 900
        for i, f in enumerate(feats):
            x = fx + 10 * i
            spawns += [(t, x + dx, y) for t, dx, y in f]
            if f[0][0] == 64:           # the rising block stops under a ledge
                ledges.append(x)
                if (L, S) == (4, 0):    # an enemy in the block's path
                    spawns.append((83, x, 16))
        if L >= 4:                      # a three-tile pit with a peg over it
            pits.append(mid - 10)
            spawns.append(((n + 9) % 17, mid - 9, 17))
    spawns.append((33, cols - 5, 21))
    if (L, S) == (11, 3):
        spawns.append((24, cols - 8, 21))
    return cols, spawns, pits, ledges, (L, S) == (0, 1)


def write_map(L, S):
    cols, spawns, pits, ledges, objects = stage(L, S)
    solid = [[False] * cols for _ in range(ROWS)]
    for c in range(cols):
        if not any(p <= c < p + 3 for p in pits):
            solid[22][c] = solid[23][c] = True
    for r in range(ROWS):
        solid[r][0] = solid[r][cols - 1] = True
    for m in ledges:
        for c in range(m - 1, m + 2):
            solid[12][c] = True
    def tile(r, c):
        if not solid[r][c]:
            return L % 4
        if c in (0, cols - 1) or r == 12:
            return 6
        return 4 if r == 22 else 5
    o = Out().put('b', 1).utf('tiles').utf('map%d_%d' % (L, S)).put('ii', TILE, TILE).put('ii', cols, ROWS).put('b', 1)
    for c in range(cols):
        for r in range(ROWS):
            o.put('i', tile(r, c))
    o.put('%db' % (cols * ROWS), *([0] * cols * ROWS))                  # tile flags (the frame drawn)
    for c in range(cols):
        for r in range(ROWS):
            o.put('b', 1 if solid[r][c] else 0)                          # > 0 is solid
    o.put('?i', True, len(spawns))
    for t, x, y in spawns:
        o.put('3i', t, x, y)
    records = []
    if objects:
        records = [(True, (0, 'mapobj'), (300, 400, 40, 40)), (True, (1, 'mapobj'), (500, 400, 40, 40)),
                   (False, (0, 'sign'), (100, 400, 40, 40))]
    o.put('i', len(records))
    for kind, (a, b), (x, y, w, h) in records:
        o.put('?', kind)
        o.put('i' if kind else 'b', a).utf(b)
        o.put('4i2h', x, y, w, h, 0, 0)
    o.put('ii', 0, 0)                                                    # item and effect records
    o.put('i', 1).put('3i2b', 60, 22 * TILE, 0, 0, 0)                    # one hero, on the floor at the left
    o.put('b', 0)
    o.put('b', 1).utf('tileset').put('2h2b?', TILE, TILE, 0, 0, False).put('i', 1)
    save('map/map%d_%d.map' % (L, S), o.b)


# ---------------------------------------------------------------- fonts and sounds
def fonts():
    with zipfile.ZipFile(GDX_JAR) as jar:
        fnt = jar.read('com/badlogic/gdx/utils/lsans-15.fnt').decode('utf-8')
        png = jar.read('com/badlogic/gdx/utils/lsans-15.png')
    for name in ('font', 'font1', 'relife', 'loadingFont', 'helpTipsFont', 'font2', 'about'):
        save('font/%s.fnt' % name, fnt.replace('file="lsans-15.png"', 'file="%s.png"' % name).encode('utf-8'))
        save('font/%s.png' % name, png)


def sounds():
    os.makedirs(os.path.join(ROOT, 'sound'), exist_ok=True)
    for name in ('cover', 'shijie', 'youxi', 'youxik', 'guoguan', 'feiji', 'shibai', 'anjian', 'xiangjiao',
                 'daoju', 'zuanshi', 'jiangbei', 'strong', 'relife'):
        subprocess.run(['sox', '-n', '-r', '22050', '-c', '1', os.path.join(ROOT, 'sound', name + '.ogg'), 'trim', '0', '0.2'], check=True)


if __name__ == '__main__':
    data_tables()
    fonts()
    sounds()
    ui_sheets()
    hero_sheet()
    for kind in KINDS:
        enemy_sheet(kind)
    map_images()
    for L in range(12):
        for S in range(4):
            write_map(L, S)
