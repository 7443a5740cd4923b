#!/usr/bin/env python3
# Plain stand-in for the game server, which is not rebuilt. It holds no game rules and no
# canned answers: it sends what a script says and prints what the client sends.
#
# Usage: python3 stubs/server.py SCRIPT [--port 7001] [--layouts FILE]   (listens on 127.0.0.1)
# Frame, both directions: byte type (signed), unsigned short length, then `length` bytes of
# fields in Java DataOutputStream encoding. One client at a time; each new client gets the
# script from the start.
# Script, one entry per line ("#" comment lines and blank lines are ignored):
#   T kind:value ...   send a message of type T; kinds: byte short int long bool utf bytes
#                      (bool: true/false/1/0; bytes: hex, e.g. bytes:0a0b; numbers may be 0x..;
#                      utf with spaces in double quotes: utf:"two words", \" and \\ inside)
#   await T            wait until the client has sent a message of type T
#   sleep MS           wait MS milliseconds
# After the last entry it prints the client's messages until the client disconnects.
# Layout file (--layouts): lines "T kind kind ..." give the field kinds of client message
# type T, used for a best-effort decoding printed after the hex.
import argparse, json, queue, shlex, socket, struct, sys, threading, time

BITS = {'byte': 8, 'short': 16, 'int': 32, 'long': 64}
KINDS = ('byte', 'short', 'int', 'long', 'bool', 'utf', 'bytes')
lock = threading.Lock()

def say(text):
    with lock:
        print(text, flush=True)

def mutf8(s):  # Java writeUTF body: modified UTF-8 over UTF-16 code units
    b = s.encode('utf-16-be', 'surrogatepass')
    units = ''.join(chr(int.from_bytes(b[i:i + 2], 'big')) for i in range(0, len(b), 2))
    return units.encode('utf-8', 'surrogatepass').replace(b'\0', b'\xc0\x80')

def unmutf8(b):  # Java readUTF body
    s = b.replace(b'\xc0\x80', b'\0').decode('utf-8', 'surrogatepass')
    return s.encode('utf-16-be', 'surrogatepass').decode('utf-16-be', 'replace')

def encode(kind, text):
    if kind == 'utf':
        data = mutf8(text)
        if len(data) > 65535:
            raise ValueError('utf too long')
        return struct.pack('>H', len(data)) + data
    if kind == 'bytes':
        return bytes.fromhex(text)
    if kind == 'bool':
        if text not in ('true', 'false', '1', '0'):
            raise ValueError('bool must be true/false/1/0')
        return b'\x01' if text in ('true', '1') else b'\x00'
    if kind not in BITS:
        raise ValueError('unknown kind %r (kinds: %s)' % (kind, ' '.join(KINDS)))
    n = BITS[kind]
    v = int(text, 16) if text.lower().lstrip('-').startswith('0x') else int(text)
    if not -(1 << n - 1) <= v < (1 << n):  # signed range, or unsigned up to 2^n - 1
        raise ValueError('%s out of range for %s' % (text, kind))
    return (v & ((1 << n) - 1)).to_bytes(n // 8, 'big')

def msgtype(text):  # signed byte; 128..255 are taken as -128..-1
    return struct.unpack('b', encode('byte', text))[0]

def show(kind, data):
    if kind == 'utf':
        return 'utf:' + json.dumps(unmutf8(data), ensure_ascii=False)
    if kind in ('bytes', 'bool'):
        return kind + ':' + (data.hex() if kind == 'bytes' else 'true' if data[0] else 'false')
    return '%s:%d' % (kind, int.from_bytes(data, 'big', signed=True))

def decode(kinds, data):  # best effort, from the layout table
    parts, i = [], 0
    for kind in kinds:
        if kind == 'utf':
            n, i = int.from_bytes(data[i:i + 2], 'big'), i + 2
        else:
            n = len(data) - i if kind == 'bytes' else BITS.get(kind, 8) // 8
        if i + n > len(data):
            return ' '.join(parts + ['(too short for layout)'])
        try:
            parts.append(show(kind, data[i:i + n]))
        except ValueError:
            parts.append('%s:(undecodable %s)' % (kind, data[i:i + n].hex()))
        i += n
    if i < len(data):
        parts.append('(+%d bytes not in layout)' % (len(data) - i))
    return ' '.join(parts)

def parse_script(path):
    steps = []
    for no, line in enumerate(open(path, encoding='utf-8'), 1):
        if not line.strip() or line.lstrip().startswith('#'):
            continue
        try:
            lex = shlex.shlex(line, posix=True)
            lex.whitespace_split, lex.quotes, lex.commenters = True, '"', ''
            words = list(lex)
            if words[0] in ('await', 'sleep'):
                if len(words) != 2 or (words[0] == 'sleep' and not words[1].isdigit()):
                    raise ValueError('expected "await TYPE" or "sleep MS"')
                steps.append((words[0], msgtype(words[1]) if words[0] == 'await' else int(words[1])))
                continue
            t, payload, shown = msgtype(words[0]), b'', []
            for word in words[1:]:
                kind, colon, value = word.partition(':')
                if not colon:
                    raise ValueError('expected kind:value, got %r' % word)
                payload += encode(kind, value)
                shown.append('utf:' + json.dumps(value, ensure_ascii=False) if kind == 'utf' else word)
            if len(payload) > 65535:
                raise ValueError('message longer than 65535 bytes')
            steps.append(('send', t, payload, ' '.join(shown)))
        except ValueError as e:
            sys.exit('%s:%d: %s' % (path, no, e))
    return steps

def parse_layouts(path):
    layouts = {}
    for no, line in enumerate(open(path, encoding='utf-8'), 1):
        words = line.split()
        if words and not words[0].startswith('#'):
            try:
                if [w for w in words[1:] if w not in KINDS]:
                    raise ValueError('kinds are ' + ' '.join(KINDS))
                layouts[msgtype(words[0])] = words[1:]
            except ValueError as e:
                sys.exit('%s:%d: %s' % (path, no, e))
    return layouts

def reader(sock, layouts, inbox):  # prints each client message and queues its type for await
    f = sock.makefile('rb')
    try:
        while True:
            head = f.read(3)
            if len(head) < 3:
                break
            t, n = struct.unpack('>bH', head)
            data = f.read(n)
            if len(data) < n:
                say('-- client closed in the middle of a message')
                break
            line = '<- type %d len %d fields: %s' % (t, n, data.hex(' ') or '-')
            say(line + (' = ' + decode(layouts[t], data) if t in layouts else ''))
            inbox.put(t)
    except OSError:
        pass
    inbox.put(None)

def serve(conn, steps, layouts):
    inbox = queue.Queue()
    th = threading.Thread(target=reader, args=(conn, layouts, inbox), daemon=True)
    th.start()
    try:
        for step in steps:
            if step[0] == 'send':
                conn.sendall(struct.pack('>bH', step[1], len(step[2])) + step[2])
                say('-> type %d len %d fields: %s' % (step[1], len(step[2]), step[3] or '-'))
            elif step[0] == 'sleep':
                time.sleep(step[1] / 1000.0)
            else:
                say('-- await type %d' % step[1])
                t = inbox.get()
                while t is not None and t != step[1]:
                    t = inbox.get()
                if t is None:
                    return
        say('-- script done; printing client messages until it disconnects')
        th.join()
    except OSError as e:
        say('-- send failed: %s' % e)
    finally:
        try:
            conn.shutdown(socket.SHUT_RDWR)  # ends the reader if the client is still there
        except OSError:
            pass
        th.join()
        conn.close()

def main():
    ap = argparse.ArgumentParser(description='Plain stand-in for the game server.')
    ap.add_argument('script')
    ap.add_argument('--port', type=int, default=7001)
    ap.add_argument('--layouts')
    args = ap.parse_args()
    steps = parse_script(args.script)
    layouts = parse_layouts(args.layouts) if args.layouts else {}
    srv = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
    srv.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    srv.bind(('127.0.0.1', args.port))
    srv.listen(1)
    say('-- listening on 127.0.0.1:%d' % args.port)
    while True:
        conn, addr = srv.accept()
        say('-- client connected from %s:%d' % addr)
        serve(conn, steps, layouts)
        say('-- client disconnected')

if __name__ == '__main__':
    try:
        main()
    except KeyboardInterrupt:
        pass
