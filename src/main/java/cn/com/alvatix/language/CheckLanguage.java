/*
 * Reports translation keys that Java and XML sources use but a reference translation file lacks.
 * checkLanguageContent first loads the string entries of assets/2052.lang under the working
 * directory into the shared languageMap. It then walks the directory tree with a queue and passes
 * each file to checkLanguageFile. That method reads the file through readfileString, matches key
 * patterns and counts every key absent from the map in the static totalCount. The map must be
 * filled before any file is checked, and the count is reset at the start of each run.
 */
package cn.com.alvatix.language;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CheckLanguage {
	/**
	 * Static, so a second call would carry over old misses unless it is reset first, as
	 * checkLanguageContent does.
	 */
	private static int totalCount = 0;
	// 翻译文件内容
	private static HashMap<String, String> languageMap;
	public static void main(String[] args) {
		checkLanguageContent();
	}
	/**
	 * 检查项目中使用的的语言存储key是否在翻译文件中存在
	 */
	public static void checkLanguageContent() {
		// 重置计数,以便多次调用
		totalCount = 0;
		// 开始解析xml文件
		String projectDir = System.getProperty("user.dir");
		// A fresh map for each run; if parsing fails below, the map stays empty or partial and
		// more keys are reported as missing.
		languageMap = new HashMap<String, String>();
		try {
			// Chooses which translation file is the reference; with this value the file read is
			// assets/2052.lang.
			int langCode = 2052;
			File languageFile = new File(projectDir + "/assets/" + langCode + ".lang");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 构建整个xml文件
			Document doc = builder.parse(languageFile);
			NodeList nl = doc.getElementsByTagName("string");
			for (int i = 0; i < nl.getLength(); i++) {
				Node item = nl.item(i);
				// Each string element needs a name attribute and a text child; otherwise the
				// exception jumps to the catch, loading of later entries stops, and the file scan
				// still runs.
				String key = item.getAttributes().getNamedItem("name").getNodeValue();
				String value = item.getFirstChild().getNodeValue();
				// put returns the replaced value, so a duplicate key is printed with its earlier
				// text while the later text stays in the map.
				String previous=languageMap.put(key, value);
				if(previous!=null){
					System.out.println("语言文件: " + languageFile + " 中存在重复key值: "+key+",重复内容为 : "+previous);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The timing printed at the end covers only the directory walk, not the XML load above.
		long startTime = System.currentTimeMillis();
		LinkedList<File> list = new LinkedList<File>();
		File dir = new File(projectDir);
		// 获得当前目录下的所有文件以及文件夹
		File[] files = dir.listFiles();
		// 依次处理文件和文件夹
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				list.add(files[i]);
			} else {
				System.out.println(files[i].getAbsolutePath());
			}
		}
		File tmp;
		// 遍历搜索所有的文件
		while (!list.isEmpty()) {
			// Taking entries from the front and appending subdirectories at the back makes the
			// walk breadth-first.
			tmp = list.removeFirst();
			if (tmp.isDirectory()) {
				files = tmp.listFiles();
				// listFiles gives null for a directory it cannot list, and that directory is
				// skipped.
				if (files == null)
					continue;
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						list.add(files[i]);
					} else {
						checkLanguageFile(files[i]);
					}
				}
			}
			// 如果是文件，直接处理
			else {
				checkLanguageFile(tmp);
			}
		}
		System.out.println(System.currentTimeMillis() - startTime);
		System.out.println("totalCount ="+totalCount);
	}

	private static void checkLanguageFile(File file) {
		String path = file.getPath();
		// Matches a call such as LanguageContent.getText("save_btn") and captures save_btn; keys
		// with characters outside \w, or built at runtime, are not seen.
		Pattern pJava = Pattern.compile("LanguageContent.getText\\(\"(\\w+)\"\\)");
		// Matches layout attributes global:text="..." or global:hint="..." and captures the key
		// inside the quotes.
		Pattern pXml = Pattern.compile("global:(?:text|hint)=\"(\\w+)\"");
		String readfileString = readfileString(file.getPath());
		Matcher matcher;
		String temp;
		// Files with any other extension are read but produce no matches or counts.
		if (path.endsWith(".java")) {
			matcher = pJava.matcher(readfileString);
			while (matcher.find()) {
				temp = matcher.group(1);
				if (!languageMap.containsKey(temp)) {
					System.out.println("文件: " + path + "\r\n未找到与key:" + temp + "对应的值");
					totalCount++;
				}
			}
		} else if (path.endsWith(".xml")) {
			matcher = pXml.matcher(readfileString);
			while (matcher.find()) {
				temp = matcher.group(1);
				if (!languageMap.containsKey(temp)) {
					System.out.println("文件: " + path + "\r\n未找到与key:" + temp + "对应的值");
					totalCount++;
				}
			}
		}
	}

	/**
	 * 根据文件路径，读取该文件内容
	 */

	public static String readfileString(String filePath) {
		// Stays null if the file cannot be opened or read, because both exceptions are caught and
		// only printed.
		String fileString = null;
		try {
			FileInputStream fis = new FileInputStream(filePath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len;
			// Copies the stream in 1024-byte chunks until read returns -1 at the end.
			while ((len = fis.read(buff)) != -1) {
				baos.write(buff, 0, len);
			}
			byte[] byteArray = baos.toByteArray();
			// The bytes are decoded as UTF-8 and surrounding whitespace is trimmed before
			// matching.
			fileString = new String(byteArray, "utf-8").trim();
			fis.close();
			baos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileString;
	}

}
