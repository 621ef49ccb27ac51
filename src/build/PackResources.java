import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Build step: writes every file of a folder into one archive in the layout ResourceArchive reads,
 * a count byte, then per entry a name-length byte, the name and a signed 16-bit size, then the
 * bodies in entry order. Usage: java PackResources.java FOLDER ARCHIVE
 */
public class PackResources {
    public static void main(String[] args) throws Exception {
        File[] files = new File(args[0]).listFiles();
        Arrays.sort(files);
        new File(args[1]).getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(args[1]))) {
            out.writeByte(files.length);
            for (File file : files) {
                out.writeByte(file.getName().length());
                out.writeBytes(file.getName());
                out.writeShort((int) file.length());
            }
            for (File file : files) {
                out.write(Files.readAllBytes(file.toPath()));
            }
        }
    }
}
