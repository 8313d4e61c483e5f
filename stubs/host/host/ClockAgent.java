// The host's part: a Java agent (target/*-clock-agent.jar, surefire's argLine) that makes
// java.util.Date and Calendar.getInstance read the device clock, as the app's own calls to
// System.currentTimeMillis do under Robolectric. Their time is read from the supplier under the
// system property "device.clock"; the start command (host.Device) sets it to the device clock,
// and otherwise it is the machine's clock.
package host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.Set;
import java.util.function.LongSupplier;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class ClockAgent {
    /** Date, and the two ways to a Calendar of now (Calendar.getInstance takes the provider's). */
    private static final Set<String> CLOCKED = Set.of("java/util/Date", "java/util/GregorianCalendar",
            "sun/util/locale/provider/CalendarProviderImpl");

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.getProperties().put("device.clock", (LongSupplier) System::currentTimeMillis);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(Module module, ClassLoader loader, String name, Class<?> type,
                                    ProtectionDomain domain, byte[] bytes) {
                return CLOCKED.contains(name) ? readDeviceClock(bytes) : null;
            }
        }, true);
        for (Class<?> type : instrumentation.getAllLoadedClasses()) {
            if (CLOCKED.contains(type.getName().replace('.', '/'))) instrumentation.retransformClasses(type);
        }
    }

    private static byte[] readDeviceClock(byte[] bytes) {
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, desc, sig, exceptions)) {
                    @Override
                    public void visitMethodInsn(int op, String owner, String method, String desc, boolean itf) {
                        // Every currentTimeMillis call in these classes is swapped, not just the
                        // one in the constructors, so new GregorianCalendar() follows the device
                        // clock too; Instant.now, System.nanoTime and java.time's clocks still
                        // read the machine's, unlike Date and Calendar here.
                        if (!"java/lang/System".equals(owner) || !"currentTimeMillis".equals(method)) {
                            super.visitMethodInsn(op, owner, method, desc, itf);
                            return;
                        }
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/System", "getProperties", "()Ljava/util/Properties;", false);
                        super.visitLdcInsn("device.clock");
                        super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/util/Properties", "get", "(Ljava/lang/Object;)Ljava/lang/Object;", false);
                        super.visitTypeInsn(Opcodes.CHECKCAST, "java/util/function/LongSupplier");
                        super.visitMethodInsn(Opcodes.INVOKEINTERFACE, "java/util/function/LongSupplier", "getAsLong", "()J", true);
                    }
                };
            }
        }, 0);
        return writer.toByteArray();
    }
}
